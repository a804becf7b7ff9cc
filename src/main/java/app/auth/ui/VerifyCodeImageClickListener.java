/*
 * Requests a fresh verification code image on tap, skipping the request while the owner's auth
 * state shows an image fetch has already begun, so repeated taps don't send duplicates.
 */
package app.auth.ui;

import android.view.View;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

public final class VerifyCodeImageClickListener implements View.OnClickListener {
    public final VerifyLoginFragment owner;

    public VerifyCodeImageClickListener(VerifyLoginFragment owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        if (this.owner.authStateManager.getAuthState() != AuthStateManager.AuthState.BEGIN_GET_VERIFICATION_CODE_IMAGE) {
            AuthRequests.getVerifyCodeImage();
        }
    }
}

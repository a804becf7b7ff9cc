/*
 * Handles clicks on the verification image by requesting a new code image, unless the auth state
 * is already BEGIN_GET_VERIFICATION_CODE_IMAGE. Repeated taps in that state therefore start no
 * extra request.
 */
package app.auth.ui;

import android.view.View;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

public final class VerificationImageClickListener implements View.OnClickListener {
    public final VerificationFragment presenter;
    public VerificationImageClickListener(VerificationFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onClick(View view) {
        if (presenter.authStateManager.getAuthState() != AuthStateManager.AuthState.BEGIN_GET_VERIFICATION_CODE_IMAGE) {
            AuthRequests.getVerifyCodeImage();
        }
    }
}

/*
 * Requests a new verification-code image on tap, unless the fragment's auth state shows that an
 * image fetch has already begun, in which case the tap starts no extra request.
 */
package app.auth.ui;

import android.view.View;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

public final class AuthRetryClickListener3 implements View.OnClickListener {

    public final AuthSettingsFragment fragment;

    public AuthRetryClickListener3(AuthSettingsFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        if (this.fragment.authStateManager.getAuthState() == AuthStateManager.AuthState.BEGIN_GET_VERIFICATION_CODE_IMAGE) {
            return;
        }
        AuthRequests.getVerifyCodeImage();
    }
}

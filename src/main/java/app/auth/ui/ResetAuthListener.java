/*
 * Handles a click on a VerificationFragment by dropping the manager's auth state and then marking
 * it NEED_LOGIN_AGAIN, so that state is the last one written.
 */
package app.auth.ui;

import android.view.View;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

public final class ResetAuthListener implements View.OnClickListener {
    public final VerificationFragment fragment;

    public ResetAuthListener(VerificationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        VerificationFragment owner = fragment;
        owner.authStateManager.clearAuthState();
        owner.authStateManager.setAuthState(AuthStateManager.AuthState.NEED_LOGIN_AGAIN);
    }
}

/*
 * Click handler that sends the user back to login: it clears the fragment's auth state and then
 * sets NEED_LOGIN_AGAIN on the inherited authStateManager, the same two calls that
 * ModifyPasswordFragment.resetAuthState makes.
 */
package app.auth.ui;

import android.view.View;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

public final class AuthStateResetClickListener implements View.OnClickListener {
    public final ModifyPasswordFragment fragment;

    public AuthStateResetClickListener(ModifyPasswordFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        AuthStateFragment auth = this.fragment;
        auth.authStateManager.clearAuthState();
        auth.authStateManager.setAuthState(AuthStateManager.AuthState.NEED_LOGIN_AGAIN);
    }
}

/*
 * Click handler for the "others login" row. It clears the fragment's auth state and sets
 * NEED_LOGIN_AGAIN, the same two steps as LoginOptionsFragment.resetAuthState.
 */
package app.auth.ui;

import android.view.View;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

public final class ResetAuthClickListener implements View.OnClickListener {
    public final LoginOptionsFragment fragment;

    public ResetAuthClickListener(LoginOptionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.authStateManager.clearAuthState();
        fragment.authStateManager.setAuthState(AuthStateManager.AuthState.NEED_LOGIN_AGAIN);
    }
}

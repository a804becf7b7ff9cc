/*
 * Handles a retry click on VerifyLoginFragment by clearing the stored authentication state and
 * then setting it to NEED_LOGIN_AGAIN on the fragment's authStateManager.
 */
package app.auth.ui;

import android.view.View;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * 清除认证状态并要求重新登录的点击监听器。
 */
public final class AuthRetryClickListener implements View.OnClickListener {

    public final VerifyLoginFragment fragment;

    public AuthRetryClickListener(VerifyLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        VerifyLoginFragment account = fragment;
        // The clear runs before the new state is set, so the login screen starts from an empty
        // state and not from values left over from the failed attempt.
        account.authStateManager.clearAuthState();
        account.authStateManager.setAuthState(AuthStateManager.AuthState.NEED_LOGIN_AGAIN);
    }
}

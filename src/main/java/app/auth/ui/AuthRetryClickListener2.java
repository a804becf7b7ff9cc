/*
 * Does the same retry for LoginFragment as for VerifyLoginFragment: it clears the fragment's
 * authentication state and then asks for a fresh login.
 */
package app.auth.ui;

import android.view.View;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * 清除认证状态并要求重新登录的点击监听器。
 */
public final class AuthRetryClickListener2 implements View.OnClickListener {

    public final LoginFragment fragment;

    public AuthRetryClickListener2(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        LoginFragment account = fragment;
        // The state is cleared first and set second; in the other order, the clear would erase the
        // NEED_LOGIN_AGAIN state that was just set.
        account.authStateManager.clearAuthState();
        account.authStateManager.setAuthState(AuthStateManager.AuthState.NEED_LOGIN_AGAIN);
    }
}

/*
 * Restarts login from the SMS authentication screen: a click wipes the fragment's auth state and
 * then sets it to NEED_LOGIN_AGAIN.
 */
package login;

import android.view.View;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

import app.auth.ui.SmsAuthFragment;

public final class LoginAgainClickListener implements View.OnClickListener {
    public final SmsAuthFragment fragment;

    public LoginAgainClickListener(SmsAuthFragment fragmentInstance) {
        this.fragment = fragmentInstance;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.authStateManager.clearAuthState();
        // Set after clearing, so the state left behind is NEED_LOGIN_AGAIN.
        this.fragment.authStateManager.setAuthState(AuthStateManager.AuthState.NEED_LOGIN_AGAIN);
    }
}

/*
 * Feeds the AuthCallback timer events to the code-entry screen of AuthSettingsFragment.
 */
package app.auth.ui;

import app.countdown.AuthCallback;
import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Countdown for AuthSettingsFragment. Ticks update countDownView; expiry shows a message, resets the
 * views and requires a new login.
 */
public final class LoginCountdownListener implements AuthCallback {
    public final AuthSettingsFragment presenter;

    public LoginCountdownListener(AuthSettingsFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onFinish() {
        AuthSettingsFragment presenter = this.presenter;
        String str = "";
        int i = presenter.loginType;
        // Only loginType 5 and 3 have their own expiry text. Any other type shows an empty
        // message.
        if (i == 5) {
            str = presenter.p(R.string.code_expired_sim);
        } else if (i == 3) {
            str = presenter.p(R.string.code_expired);
        }
        presenter.showFailureMessage(str);
        presenter.resetLoginViews();
        // Clearing first and then setting NEED_LOGIN_AGAIN leaves that state as the last one
        // written.
        presenter.authStateManager.clearAuthState();
        presenter.authStateManager.setAuthState(AuthStateManager.AuthState.NEED_LOGIN_AGAIN);
    }

    @Override
    public final void onTick(int i) {
        AuthSettingsFragment presenter = this.presenter;
        // countdown_seconds is a format string that takes the remaining count. For i = 42, its
        // placeholder becomes 42.
        String format = String.format(presenter.p(R.string.countdown_seconds), new Object[]{Integer.valueOf(i)});
        presenter.countDownView.setText(format);
    }
}

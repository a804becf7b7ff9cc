package app.auth.ui;

import app.ui.VoidAction;

/**
 * What the main login screen runs once the anti-phishing check passed: mode 5 starts the login of
 * the selected tab.
 */
public final class CallbackListener implements VoidAction {
    public final AuthSettingsFragment fragment;
    public final int mode;

    public CallbackListener(AuthSettingsFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 5) {
            fragment.startLoginFlow();
        }
    }
}

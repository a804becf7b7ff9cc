/*
 * Confirms the logout asked for in SettingsFragment: mode 0 comes from the switch-controller
 * dialog and mode 1 from the logout dialog. Each click logs out through LVSDPService and closes
 * the dialog.
 */
package app.auth.ui;

import android.view.View;

import com.elnerel.etrust.logic.TrustAccessApp;
import com.elnerel.etrust.sdk.LVSDPService;

import app.sdp.db.AppSettings;
import app.dialog.ConfirmDialog;

/**
 * 设置页面退出登录确认对话框的监听器。
 * mode 0 — 退出登录并关闭自动登录；
 * mode 1 — 退出登录并开启自动登录。
 */
public final class LogoutDialogListener implements View.OnClickListener {

    public final SettingsFragment settingsFragment;
    public final ConfirmDialog dialog;
    public final int mode;

    public LogoutDialogListener(SettingsFragment fragment, ConfirmDialog confirmDialog, int mode) {
        this.mode = mode;
        this.settingsFragment = fragment;
        this.dialog = confirmDialog;
    }

    @Override
    public void onClick(View view) {
        int mode = this.mode;
        // The branches differ only in the autoLogin value, which is written before logout runs.
        // Both set suppressLoginScreen.
        if (mode == 0) {
            TrustAccessApp.suppressLoginScreen = true;
            AppSettings.getInstance().autoLogin = false;
            LVSDPService.getInstance().logout(settingsFragment.i(), null);
            dialog.dismiss();
        } else {
            TrustAccessApp.suppressLoginScreen = true;
            AppSettings.getInstance().autoLogin = true;
            LVSDPService.getInstance().logout(settingsFragment.i(), null);
            dialog.dismiss();
        }
    }
}

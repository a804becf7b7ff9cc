/*
 * Keeps the two login-mode checkboxes mutually exclusive, saves the chosen mode and passes it to
 * AuthRequests.initGuomiStandard.
 */
package app.auth.ui;

import android.widget.CompoundButton;

import prefs.AppPrefs;

/**
 * ConnectFragment 中"自动登录 / 手动登录"复选效果之间完成互斥。index 0 当自动登录切换，index 1 当手动登录切换。
 */
public final class ModeCheckedListener implements CompoundButton.OnCheckedChangeListener {

    public final ConnectFragment fragment;
    public final int index;

    public ModeCheckedListener(ConnectFragment fragment, int index) {
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        int index = this.index;
        ConnectFragment fragment = this.fragment;
        // Setting the other box to the opposite value fires its listener once. That listener
        // writes the same mode again, and the loop stops because setChecked with an unchanged
        // value fires nothing. For example, unchecking auto checks manual, and both passes save
        // auto = false, so one box is always left checked.
        if (index == 0) {
            fragment.autoLoginCheckBox.setChecked(checked);
            fragment.manualLoginCheckBox.setChecked(!checked);
            AppPrefs.setAutoLoginMode(fragment.i(), checked);
            AuthRequests.initGuomiStandard(checked);
        } else {
            fragment.autoLoginCheckBox.setChecked(!checked);
            fragment.manualLoginCheckBox.setChecked(checked);
            AppPrefs.setAutoLoginMode(fragment.i(), !checked);
            // The SDK's GuoMi flag follows the saved mode, as ConnectFragment sets it at start.
            AuthRequests.initGuomiStandard(!checked);
        }
    }
}

/*
 * Shows the settings hub: a back button and five rows, each using SettingsNavListener with its own
 * mode from 0 to 5. It also labels the current language and shows the change-password row only
 * when that action is available.
 */
package com.elnerel.etrust.ui;

import device.DeviceUtil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.logic.AuthStateManager;

import app.compat2.ActionBarHelper;

import app.auth.ui.SettingsNavListener;

public class MySettingActivity extends AppCompatBaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        ActionBarHelper actionBarHelper = getActionBarHelper();
        ViewGroup mActionBarView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.actionbar_back_layout, new LinearLayout(this), false);
        actionBarHelper.setCustomView(mActionBarView);
        actionBarHelper.showCustomView();
        actionBarHelper.setShowTitle(false);
        actionBarHelper.setElevation(0);
        mActionBarView.findViewById(R.id.btn_back).setOnClickListener(new SettingsNavListener(this, 0));
        ((TextView) mActionBarView.findViewById(R.id.tv_actionbar_title)).setText(R.string.setting_title);

        findViewById(R.id.tab_base_setting).setOnClickListener(new SettingsNavListener(this, 1));
        findViewById(R.id.tab_language).setOnClickListener(new SettingsNavListener(this, 2));

        TextView lang = findViewById(R.id.text_language);
        // A language type of 1 shows 简体中文, and any other value shows English.
        lang.setText(DeviceUtil.getLanguageType(this) == 1 ? "简体中文" : "English");

        View view = findViewById(R.id.tab_change_password);
        view.setOnClickListener(new SettingsNavListener(this, 3));
        AuthStateManager authStateManager = AuthStateManager.getStateManager();
        ControllerProfile profile = ControllerProfile.getControllerProfile();
        // The row appears only when the user is online, the profile allows the password user type
        // and password reset is enabled. Otherwise GONE removes it from the layout entirely.
        if (authStateManager.getUserState() == AuthStateManager.UserState.ON_LINE
                && profile.getIntergrationUserType(ControllerProfile.INTERGRATION_USER_TYPE.USER_TYPE_PASSWORD)
                && profile.isEnablePasswordReset()) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }

        findViewById(R.id.tab_advance_setting).setOnClickListener(new SettingsNavListener(this, 4));
        findViewById(R.id.tab_privacy_statement).setOnClickListener(new SettingsNavListener(this, 5));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // This item id finishes the activity; other items go to the superclass.
        if (item.getItemId() == 16908332) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

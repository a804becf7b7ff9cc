/*
 * Shows the basic settings screen: four switches, each set from its stored value and then given a
 * SettingSwitchListener whose mode (0 to 3) says which setting it writes. Three values come from
 * the shared preference file and one from AppPrefs.isAutoConnect.
 */
package com.elnerel.etrust.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.elnerel.etrust.R;

import app.compat2.ActionBarHelper;
import app.compat2.ClickListener;

import app.auth.ui.SettingSwitchListener;

import prefs.AppPrefs;

public class MyBaseSettingActivity extends AppCompatBaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_setting);
        ActionBarHelper actionBarHelper = getActionBarHelper();
        ViewGroup mActionBarView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.actionbar_back_layout, new LinearLayout(this), false);
        actionBarHelper.setCustomView(mActionBarView);
        actionBarHelper.showCustomView();
        actionBarHelper.setShowTitle(false);
        actionBarHelper.setElevation(0);
        mActionBarView.findViewById(R.id.btn_back).setOnClickListener(new ClickListener(14, this));
        ((TextView) mActionBarView.findViewById(R.id.tv_actionbar_title)).setText(R.string.base_setting);
        Switch secuAutoStitSwitch = findViewById(R.id.sc_security_auto_start);
        SharedPreferences sp = getSharedPreferences("preference_key_file_name", Context.MODE_PRIVATE);
        // Auto start defaults to on when it has never been saved.
        boolean enabled = sp.getBoolean("preference_key_auto_start", true);
        secuAutoStitSwitch.setChecked(enabled);
        SettingSwitchListener autoStitListener = new SettingSwitchListener(
                this,
                secuAutoStitSwitch,
                0
        );
        secuAutoStitSwitch.setOnClickListener(autoStitListener);

        Switch secuSwipeSwitch = findViewById(R.id.sc_security_swiping_shortcuts_init);
        // The swipe-shortcut state comes from AppPrefs, the same source MyAdvanceSettingActivity
        // reads.
        boolean enabled4 = AppPrefs.isAutoConnect(this);
        secuSwipeSwitch.setChecked(enabled4);
        SettingSwitchListener swipeListener = new SettingSwitchListener(
                this,
                secuSwipeSwitch,
                1
        );
        secuSwipeSwitch.setOnClickListener(swipeListener);

        Switch switchReLogin = findViewById(R.id.sc_relogin);
        sp = getSharedPreferences("preference_key_file_name", Context.MODE_PRIVATE);
        // Re-login after disconnect defaults to off.
        boolean enabled2 = sp.getBoolean("preference_key_disconnect_login_again", false);
        switchReLogin.setChecked(enabled2);
        SettingSwitchListener reLoginListener = new SettingSwitchListener(
                this,
                switchReLogin,
                2
        );
        switchReLogin.setOnClickListener(reLoginListener);

        Switch switchIgnoreBind = findViewById(R.id.sc_ignore_bind);
        sp = getSharedPreferences("preference_key_file_name", Context.MODE_PRIVATE);
        boolean enabled3 = sp.getBoolean("preference_key_terminal_bind_prompt", true);
        // The switch shows "ignore bind", so it is the inverse of the stored prompt flag. The
        // default of true leaves it unchecked, and MainActivity reads this same key to decide
        // whether to request terminal info.
        switchIgnoreBind.setChecked(!enabled3);
        SettingSwitchListener ignoreListener = new SettingSwitchListener(
                this,
                switchIgnoreBind,
                3
        );
        switchIgnoreBind.setOnClickListener(ignoreListener);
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

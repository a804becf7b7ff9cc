/*
 * Shows the advanced settings screen: a back-button action bar whose title depends on the
 * launching intent's action, and one switch for security swipe shortcuts that mirrors
 * AppPrefs.isAutoConnect.
 */
package com.elnerel.etrust.ui;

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

import app.compat3.ClickHandler;

import prefs.AppPrefs;

public class MyAdvanceSettingActivity extends AppCompatBaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advance_setting);
        ActionBarHelper actionBarHelper = getActionBarHelper();
        ViewGroup mActionBarView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.actionbar_back_layout, new LinearLayout(this), false);
        actionBarHelper.setCustomView(mActionBarView);
        actionBarHelper.showCustomView();
        actionBarHelper.setShowTitle(false);
        actionBarHelper.setElevation(0);
        mActionBarView.findViewById(R.id.btn_back).setOnClickListener(new ClickListener(13, this));
        String action = getIntent().getAction();
        TextView titleTextView = mActionBarView.findViewById(R.id.tv_actionbar_title);
        // Only the exact action "startadvancesettingfrombaselogin" selects the basic title; any
        // other action shows advance_setting.
        int titleResId = action.equals("startadvancesettingfrombaselogin") ? R.string.title_activity_basicadvancesetting : R.string.advance_setting;
        titleTextView.setText(titleResId);
        Switch secuSwipeSwitch = findViewById(R.id.sc_security_swiping_shortcuts);
        boolean enabled = AppPrefs.isAutoConnect(this);
        // The stored state is applied before the listener is attached, and a click listener fires
        // on user taps, not on setChecked.
        secuSwipeSwitch.setChecked(enabled);
        // ClickHandler in mode 26 receives the switch so it can read its state when tapped.
        ClickHandler securityListener = new ClickHandler(this, 26, secuSwipeSwitch);
        secuSwipeSwitch.setOnClickListener(securityListener);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // This item id finishes the activity and consumes the event; other items go to the
        // superclass.
        if (item.getItemId() == 16908332) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

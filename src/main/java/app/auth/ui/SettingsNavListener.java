/*
 * Handles clicks on MySettingActivity: index 0 closes the activity, and every other index opens a
 * child screen from the activity.
 */
package app.auth.ui;

import android.content.Intent;
import android.view.View;

import com.elnerel.etrust.ui.MultiLanguageActivity;
import com.elnerel.etrust.ui.MyAdvanceSettingActivity;
import com.elnerel.etrust.ui.MyBaseSettingActivity;
import com.elnerel.etrust.ui.MySettingActivity;
import com.elnerel.etrust.ui.PwdChangeActivity;
import com.elnerel.etrust.ui.UpdateActivity;

/**
 * MySettingActivity 在返回按钮和页面内导航项上所使用的新开子页面监听器。
 */
public final class SettingsNavListener implements View.OnClickListener {

    public final int index;
    public final MySettingActivity activity;

    public SettingsNavListener(MySettingActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int index = this.index;
        MySettingActivity myActivity = this.activity;
        // Indexes 1 to 4 each open their own screen. Any other value, including 5 or a negative
        // number, reaches the last branch.
        if (index == 0) {
            myActivity.finish();
        } else if (index == 1) {
            Intent intent = new Intent(myActivity, MyBaseSettingActivity.class);
            myActivity.startActivity(intent);
        } else if (index == 2) {
            Intent intent = new Intent(myActivity, MultiLanguageActivity.class);
            myActivity.startActivity(intent);
        } else if (index == 3) {
            Intent intent = new Intent(myActivity, PwdChangeActivity.class);
            myActivity.startActivity(intent);
        } else if (index == 4) {
            Intent intent = new Intent(myActivity, MyAdvanceSettingActivity.class);
            // Only the advanced-settings intent carries an action string. The opened screen can
            // read it from its intent.
            intent.setAction("startadvancesettingfromsetting");
            myActivity.startActivity(intent);
        } else {
            // UpdateActivity is the fallback for every index not matched above.
            Intent intent = new Intent(myActivity, UpdateActivity.class);
            myActivity.startActivity(intent);
        }
    }
}

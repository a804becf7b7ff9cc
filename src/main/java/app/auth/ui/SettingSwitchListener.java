/*
 * Click handler for setting switches that writes the switch state into the private
 * SharedPreferences file preference_key_file_name. The action chosen at construction picks the
 * key: 0 auto-start, 1 boot auto-start, 2 disconnect-login-again, and any other value
 * terminal-bind-prompt, which stores the inverse of the switch. Writes go through apply, so the
 * click returns without waiting for disk.
 */
package app.auth.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Switch;

import com.elnerel.etrust.ui.MyBaseSettingActivity;

public final class SettingSwitchListener implements View.OnClickListener {
    /**
     * Values outside 0 to 2 all fall to the terminal-bind-prompt branch.
     */
    public final int action;
    public final MyBaseSettingActivity activity;
    public final Switch switchView;

    public SettingSwitchListener(MyBaseSettingActivity activity, Switch switchView, int action) {
        this.action = action;
        this.activity = activity;
        this.switchView = switchView;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                boolean checked = this.switchView.isChecked();
                SharedPreferences.Editor editor = this.activity.getSharedPreferences
                        ("preference_key_file_name", Context.MODE_PRIVATE).edit();
                editor.putBoolean("preference_key_auto_start", checked);
                // apply updates the in-memory preferences at once and persists in the background,
                // returning no success result.
                editor.apply();
                return;
            }

            case 1: {
                boolean checked = this.switchView.isChecked();
                SharedPreferences.Editor editor = this.activity.getSharedPreferences
                        ("preference_key_file_name", Context.MODE_PRIVATE).edit();
                editor.putBoolean("preference_key_boot_auto_start", checked);
                editor.apply();
                return;
            }

            case 2: {
                boolean checked = this.switchView.isChecked();
                SharedPreferences.Editor editor = this.activity.getSharedPreferences
                        ("preference_key_file_name", Context.MODE_PRIVATE).edit();
                editor.putBoolean("preference_key_disconnect_login_again", checked);
                editor.apply();
                return;
            }

            default: {
                // Inverted: a checked switch stores false and an unchecked one stores true, so the
                // switch shows the opposite of the stored preference.
                boolean checked = !this.switchView.isChecked();
                SharedPreferences.Editor editor = this.activity.getSharedPreferences
                        ("preference_key_file_name", Context.MODE_PRIVATE).edit();
                editor.putBoolean("preference_key_terminal_bind_prompt", checked);
                editor.apply();
            }
        }
    }
}

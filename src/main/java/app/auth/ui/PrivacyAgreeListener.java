/*
 * Handles the two buttons of InitActivity's privacy dialog. Both paths dismiss the dialog and
 * store the current app version code in the same preferences file. Mode 0 then stores agreement
 * and continues startup. Any other mode stores refusal and closes the activity.
 */
package app.auth.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.elnerel.etrust.ui.InitActivity;

public final class PrivacyAgreeListener implements View.OnClickListener {
    public final int mode;
    public final InitActivity activity;

    public PrivacyAgreeListener(InitActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        InitActivity activity = this.activity;
        int i = mode;
        switch (i) {
            case 0:
                activity.privacyDialog.dismiss();
                // The version code is saved on both paths, so the stored value marks the version
                // for which the prompt was answered.
                long versionCode = activity.appVersionCode;

                SharedPreferences.Editor edit = activity.getSharedPreferences("preference_key_file_name", Context.MODE_PRIVATE).edit();
                edit.putLong("preference_key_versioncode", versionCode);
                edit.apply();
                // Each value goes through its own editor. apply() writes asynchronously, and both
                // edits target the same preferences file.
                SharedPreferences.Editor privacyEdit = activity.getSharedPreferences("preference_key_file_name", Context.MODE_PRIVATE).edit();
                privacyEdit.putBoolean("preference_key_privacy", true);
                privacyEdit.apply();
                // SDK setup and navigation run only after agreement has been written.
                activity.initSdkAndNavigate();
                return;
            default:
                InitActivity initActivity = activity;
                initActivity.privacyDialog.dismiss();

                long declinedVersionCode = initActivity.appVersionCode;
                SharedPreferences.Editor versionEdit = initActivity.getSharedPreferences("preference_key_file_name", Context.MODE_PRIVATE).edit();
                versionEdit.putLong("preference_key_versioncode", declinedVersionCode);
                versionEdit.apply();
                // The refusal is stored as false rather than left unset.
                SharedPreferences.Editor declineEdit = initActivity.getSharedPreferences("preference_key_file_name", Context.MODE_PRIVATE).edit();
                declineEdit.putBoolean("preference_key_privacy", false);
                declineEdit.apply();
                // Declining ends the activity without any SDK setup.
                initActivity.finish();
                return;
        }
    }
}

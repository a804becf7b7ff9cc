/*
 * Handles clicks on the seed import screen by a fixed action. Action 0 closes the screen. Action 1
 * shows a warning dialog whose confirm button dispatches code 10 to the activity. Any other action
 * checks the seed and its password with the service. A valid pair is returned to the caller as a
 * RESULT_OK intent carrying the seed, the password and a true result flag, and the screen
 * finishes. An invalid pair only shows a toast, leaving the screen open.
 */
package app.auth.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.ui.SeedFileImportActivity;

import app.dispatch.ActionDispatcher;

import app.dialog.AlertDialogBuilder;

public final class SeedImportClickListener implements View.OnClickListener {
    public final int action;
    public final SeedFileImportActivity activity;

    public SeedImportClickListener(SeedFileImportActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        int action = this.action;
        SeedFileImportActivity activity = this.activity;
        switch (action) {
            case 0: {
                activity.finish();
                break;
            }
            case 1: {
                new AlertDialogBuilder(activity).show(R.string.string_dialog_warning, R.string.string_dialog_tips_forget_pwd, R.string.sure_text, new ActionDispatcher(10, activity), null);
                break;
            }
            default: {
                LVSDPService dsdkService = LVSDPService.getInstance();
                String str = activity.seedText.getText().toString();
                String str2 = activity.secondaryInput.getText().toString();
                if (dsdkService.seedCheck(str, str2)) {
                    // Both fields are read a second time for the result; the values match the ones
                    // just checked as long as the text has not changed between the reads.
                    String str3 = activity.seedText.getText().toString();
                    String str4 = activity.secondaryInput.getText().toString();
                    Intent intent = new Intent();
                    intent.putExtra("KEY_SEED", str3);
                    intent.putExtra("KEY_SEED_PWD", str4);
                    intent.putExtra("KEY_SEED_RESULT", true);
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    Toast.makeText(activity, R.string.sdp_seed_str_unvalid, Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }
}

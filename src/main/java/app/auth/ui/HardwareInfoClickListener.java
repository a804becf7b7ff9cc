/*
 * Routes clicks on the hardware-info screen to one of four behaviours chosen by the integer action
 * given at construction. Action 0 closes the activity. Action 1 shows a loading dialog and starts
 * terminal info collection. Action 2 writes the CSV and reports success or failure in a dialog.
 * Any other value writes the CSV and offers it through a share chooser. The listener keeps only
 * the action and the activity, and reads and writes the activity's dialog, userName and csvPath
 * fields directly.
 */
package app.auth.ui;

import android.content.Intent;
import android.view.View;

import com.elnerel.etrust.R;
import com.elnerel.etrust.data.FileContentProvider;
import com.elnerel.etrust.ui.HardwareInfoCollectActivity;

import app.dialog.LoadingDialog;

import java.io.File;

public final class HardwareInfoClickListener implements View.OnClickListener {
    /**
     * Not final, so a later assignment changes what the next click does, because onClick reads it
     * on every click.
     */
    public int action;
    public final HardwareInfoCollectActivity activity;

    public HardwareInfoClickListener(HardwareInfoCollectActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    // Only actions 2 and 3 are kept as given; anything else becomes 1
    public HardwareInfoClickListener(HardwareInfoCollectActivity activity, int action, int ignored) {
        this(activity, action == 2 ? 2 : (action == 3 ? 3 : 1));
    }

    @Override
    public void onClick(View view) {
        int action = this.action;
        HardwareInfoCollectActivity activity = this.activity;
        switch (action) {
            case 0: {
                activity.finish();
                break;
            }
            case 1: {
                // The loading dialog is created on the first click only and reused afterwards, so
                // repeated taps do not stack new dialogs.
                if (activity.dialog == null) {
                    activity.dialog = new LoadingDialog(0, activity);
                }
                activity.dialog.setMessage(R.string.collecting);
                // The show call is skipped while the activity is finishing or while the dialog is
                // already on screen.
                if (!activity.isFinishing() && !activity.dialog.isShowing()) {
                    activity.dialog.show();
                }
                AuthRequests.collectTerminalInfo(null, true);
                break;
            }
            case 2: {
                // The boolean from writeCsv picks which title and message pair the dialog gets;
                // only the success message is formatted with csvPath.
                if (HardwareInfoCollectActivity.writeCsv(activity, activity.userName, activity.csvPath)) {
                    HardwareInfoCollectActivity.showDialog(activity, activity.getString(R.string.export_to_documents_dir), String.format(activity.getString(R.string.file_exported_to_path), activity.csvPath));
                } else {
                    HardwareInfoCollectActivity.showDialog(activity, activity.getString(R.string.export_to_documents_dir_failed), activity.getString(R.string.export_to_documents_dir_failed_message));
                }
                break;
            }
            default: {
                // The share intent below is built whether or not writeCsv reports success.
                HardwareInfoCollectActivity.writeCsv(activity, activity.userName, activity.csvPath);
                String str3 = activity.userName;
                Intent intent = new Intent("android.intent.action.SEND");
                intent.putExtra("android.intent.extra.EMAIL", new String[]{"support@vendor.example"});
                intent.putExtra("android.intent.extra.SUBJECT", String.format(activity.getString(R.string.carrier_device_info), str3));
                intent.setType("text/plain");
                // The stream URI joins csvPath's parent directory with userName plus ".csv". For
                // example, csvPath /x/alice.csv with userName alice gives /x and alice.csv, so the
                // URI names the written file only when the two names agree.
                intent.putExtra("android.intent.extra.STREAM", FileContentProvider.getFileUri(new File(activity.csvPath).getParent(), str3 + ".csv"));
                intent.putExtra("android.intent.extra.TEXT", "file://" + activity.csvPath);
                // Wrapping the intent in a chooser lets the user pick the sending app each time,
                // with the given string as its title.
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.choose_send_apps)));
                break;
            }
        }
    }
}

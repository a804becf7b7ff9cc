/*
 * Handles the log screen's buttons: action 0 shares the log by email through a chooser, and any
 * other action closes the activity. Before sharing, it checks that the SDK log file exists and is
 * not empty, and shows a short toast and stops otherwise. It then builds an ACTION_SEND intent
 * whose subject embeds the app version name.
 */
package app.auth.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.elnerel.etrust.R;
import com.elnerel.etrust.data.FileContentProvider;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.ui.LogActivity;

import java.io.File;

public final class LogExportClickListener implements View.OnClickListener{
    public final int action;

    public final LogActivity activity;

    public LogExportClickListener(LogActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch(action) {
            case 0:
                // 通过邮件分享日志文件
                int none = LogActivity.NONE;
                File file = new File(LVSDPService.getInstance().getSdkAbsolutePathLogFile());
                if (!file.exists() || file.length() == 0) {
                    Toast.makeText(activity, R.string.text_log_not_exists, Toast.LENGTH_SHORT).show();
                    return;
                }

                String appVersionName = "";

                // If the package lookup fails, the version stays an empty string, so the subject
                // is still formatted, just without a version.
                try {
                    PackageInfo mPackageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                    appVersionName = mPackageInfo.versionName;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
                String subjectFormat = activity.getString(R.string.mail_subject);
                intent.putExtra(Intent.EXTRA_SUBJECT, String.format(subjectFormat, new Object[] { appVersionName }));
                intent.setType("text/plain");
                File logFile = new File(activity.logFilePath);
                // The attachment is a content URI from FileContentProvider, built from the parent
                // directory and file name of activity.logFilePath.
                intent.putExtra(Intent.EXTRA_STREAM, FileContentProvider.getFileUri(logFile.getParent(), logFile.getName()));
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.mail_choose)));
                break;
            default:
                activity.finish();
        }
    }
}

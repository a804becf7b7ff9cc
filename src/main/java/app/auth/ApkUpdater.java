/*
 * Runs an in-app update of the APK. startDownload reports onStart to the callback and asks the SDK
 * service to begin an auth flow of the update-APK type. downloadApk then reads the APK bytes that
 * service holds, writes them to the cache directory and passes the file to installApk, which opens
 * the system package installer. The two dialog methods build ConfirmDialogs whose buttons hand
 * control to listener objects that carry the callback or the delayed actions.
 */
package app.auth;

import com.elnerel.etrust.R;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import app.auth.ui.DelayedAction;
import app.compat3.ClickHandler;
import app.dialog.ConfirmDialog;
import app.util.ArgUtil;

import com.elnerel.etrust.sdk.LVSDPService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class ApkUpdater {

  /**
   * Public monitor that installApk holds while it checks the file and launches the installer, so
   * concurrent install calls run one at a time.
   */
  public static final Object LOCK = new Object();

  public static void startDownload(UpdateCallback callback) {
    String downloadPath = Environment.getExternalStorageDirectory() + "/download";
    File downloadDir = new File(downloadPath);
    if (!downloadDir.exists()) downloadDir.mkdir();

    if (callback != null) {
      callback.onStart();
    }

    // These two keys and values are passed as written to authStart: not a first-login auth, and
    // the update-APK auth type.
    Bundle bundle = ArgUtil.bundleOf(
            "key_isfristloginauth", false,
            "key_authtype", "authenticatetype_getupdateapk"
    );

    LVSDPService.getInstance().authStart(bundle);
  }

  public static void downloadApk(Context context, String apkName, UpdateCallback callback) {
    byte[] apkData = LVSDPService.getInstance().getSoftwareUpdateApkStream();
    // A null stream means there is nothing to save, so the flow ends with onError and writes no
    // file.
    if (apkData == null) {
      Log.e("p", "APK stream is null");
      callback.onError();
      return;
    }
    // The APK stays in the app's own cache until the installer reads it, so no other app can
    // replace it in between.
    String downloadPath = context.getCacheDir().getPath();
    // A null or empty name falls back to sdp.apk, and an existing file of that name is
    // overwritten.
    String finalName = (apkName == null || apkName.isEmpty()) ? "sdp.apk" : apkName;
    File apkFile = new File(downloadPath, finalName);

    try {
      FileOutputStream fos = new FileOutputStream(apkFile);
      fos.write(apkData);
      fos.close();
      // onSuccess comes after the install screen is requested, not after installation finishes.
      installApk(context, apkFile);
      callback.onSuccess();
    } catch (FileNotFoundException e) {
      Log.e("p", "APK文件无法创建用于写入: " + apkFile.toString(), e);
      callback.onError();
    } catch (IOException e) {
      Log.e("p", "写入APK文件失败!", e);
      callback.onError();
    }
  }

  public static void installApk(Context context, File apkFile) {
    synchronized (LOCK) {
      // A missing file only logs and returns, with no callback.
      if (!apkFile.exists()) {
        Log.e("p", "APK文件不存在: " + apkFile.getAbsolutePath());
        return;
      }

      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      Uri apkUri;
      if (Build.VERSION.SDK_INT >= 24) {
        apkUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", apkFile);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      } else {
        apkUri = Uri.parse("file://" + apkFile.toString());
      }

      intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
      context.startActivity(intent);
    }
  }

  public static void showUpdateDialog(Context context, String apkName, UpdateCallback callback) {
    ConfirmDialog dialog = new ConfirmDialog(context, 3);
    String msgPrefix = context.getString(R.string.apk_update_warning_msg_prefix);
    String msgSuffix = context.getString(R.string.apk_update_warning_msg_suffix);
    // The text is prefix + APK name + suffix, so a null apkName shows as "null".
    dialog.message = msgPrefix + apkName + msgSuffix;

    dialog.confirmText = context.getString(R.string.update_now);
    dialog.confirmListener = new DialogOkListener(dialog, context, callback);

    dialog.cancelText = context.getString(R.string.apk_update_warning_negative);
    dialog.cancelListener = new ClickHandler(dialog, callback);

    dialog.show();
  }

  public static void showConfirmDialog(FragmentActivity activity, DelayedAction positiveAction, DelayedAction negativeAction) {
    ConfirmDialog dialog = new ConfirmDialog(activity, 3);

    String msg1 = activity.getString(R.string.update_failed);
    String msg2 = activity.getString(R.string.revocation_dialogconfrim);
    dialog.message = msg1 + msg2;

    dialog.confirmText = activity.getString(R.string.revocation_dialogyes);
    // Both buttons use DialogActionListener and differ only in the action they get and the
    // trailing 0 or 1.
    dialog.confirmListener = new DialogActionListener(dialog, positiveAction, 0);

    dialog.cancelText = activity.getString(R.string.cancelbtn);
    dialog.cancelListener = new DialogActionListener(dialog, negativeAction, 1);

    dialog.show();
  }
}

package app.download;

import android.content.Context;

import app.auth.ApkUpdater;
import app.auth.UpdateCallback;
import app.ui.VoidAction;

/**
 * "Download" on the update-download dialog: asks the controller for the new APK
 * (ApkUpdater.startDownload); the callback follows the download.
 */
public final class ApkDownloadTask implements VoidAction {
    public final Context context;
    public final UpdateCallback callback;
    public final int mode;

    public ApkDownloadTask(Context context, UpdateCallback callback, int mode) {
        this.context = context;
        this.callback = callback;
        this.mode = mode;
    }

    @Override
    public void run() {
        ApkUpdater.startDownload(callback);
    }
}

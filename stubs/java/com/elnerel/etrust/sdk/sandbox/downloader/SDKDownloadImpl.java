// Stand-in for the in-app downloader library the sandbox hands downloads to (not served by any registry).
package com.elnerel.etrust.sdk.sandbox.downloader;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one URL into a file on a worker thread and reports to the listener there: status
 * 1002 while running, then 1005 when finished or 1006 on an error, and the result.
 */
public class SDKDownloadImpl {
    public static final int STATUS_DOWNLOADING = 1002;
    public static final int STATUS_SUCCESSFUL = 1005;
    public static final int STATUS_ERROR = 1006;

    private final Context context;
    private final Extra extra = new Extra();

    private SDKDownloadImpl(Context context) {
        this.context = context;
    }

    public static SDKDownloadImpl getInstance(Context context) {
        return new SDKDownloadImpl(context);
    }

    public SDKDownloadImpl url(String url) {
        extra.url = url;
        return this;
    }

    public SDKDownloadImpl target(File file) {
        extra.file = file;
        return this;
    }

    public SDKDownloadImpl setEnableIndicator(boolean enable) {
        extra.enableIndicator = enable;
        return this;
    }

    public void enqueue(final SDKDownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(listener);
            }
        }, "SDKDownload").start();
    }

    /** The downloader reports its status and result on the main thread, where listeners show toasts. */
    private static void onMain(Runnable callback) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(callback);
    }

    private void download(final SDKDownloadListener listener) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(extra.url).openConnection();
            extra.totalSize = connection.getContentLengthLong();
            listener.onStart(extra.url, connection.getRequestProperty("User-Agent"),
                    connection.getHeaderField("Content-Disposition"), connection.getContentType(), extra.totalSize, extra);
            listener.onDownloadStatusChanged(extra, STATUS_DOWNLOADING);
            File parent = extra.file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long start = System.currentTimeMillis();
            long written = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(extra.file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    written += n;
                    long elapsed = Math.max(1, System.currentTimeMillis() - start);
                    listener.onProgress(extra.url, written, extra.totalSize, written * 1000 / elapsed);
                }
            }
            onMain(() -> {
                listener.onDownloadStatusChanged(extra, STATUS_SUCCESSFUL);
                listener.onResult(null, Uri.fromFile(extra.file), extra.file.getAbsolutePath(), extra);
            });
        } catch (Exception e) {
            onMain(() -> {
                listener.onDownloadStatusChanged(extra, STATUS_ERROR);
                listener.onResult(e, null, extra.file == null ? null : extra.file.getAbsolutePath(), extra);
            });
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

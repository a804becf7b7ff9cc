// Stand-in for the in-app downloader library the sandbox hands downloads to (not served by any registry).
package com.elnerel.etrust.sdk.sandbox.downloader;

import android.net.Uri;

/**
 * The app's listener for downloads the sandbox took over from the system downloader.
 */
public interface SystemDownloaderManagerListener {
    void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra);

    void onProgress(String url, long bytesWritten, long totalSize, long speed);

    void onResult(Throwable throwable, Uri uri, String path, Extra extra);

    void onDownloadStatusChanged(Extra extra, int status);
}

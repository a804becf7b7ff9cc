// Stand-in for the in-app downloader library the sandbox hands downloads to (not served by any registry).
package com.elnerel.etrust.sdk.sandbox.downloader;

import android.net.Uri;

/**
 * Hears a download's start, progress, status changes and result. The base does nothing;
 * onResult returns false (the result is not consumed).
 */
public class SDKDownloadListener {
    public void onStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength, Extra extra) {
    }

    public void onProgress(String url, long bytesWritten, long totalSize, long speed) {
    }

    public boolean onResult(Throwable throwable, Uri uri, String path, Extra extra) {
        return false;
    }

    public void onDownloadStatusChanged(Extra extra, int status) {
    }
}

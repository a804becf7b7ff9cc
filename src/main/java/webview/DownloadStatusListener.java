/*
 * Download listener for the web view screen that adds toasts on top of the base listener's
 * handling. It shows a long toast with the saved file path when the status is 1005, and a short
 * toast with the error message when a result carries an error. Every callback, including progress
 * and start, still reaches the superclass.
 */
package webview;

import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.sandbox.downloader.Extra;
import com.elnerel.etrust.sdk.sandbox.downloader.SDKDownloadListener;
import com.elnerel.etrust.ui.webivew.WebViewActivity;

import java.io.File;

public final class DownloadStatusListener extends SDKDownloadListener {
    public final WebViewActivity activity;
    public final File file;

    public DownloadStatusListener(WebViewActivity webViewActivity, File file) {
        this.activity = webViewActivity;
        this.file = file;
    }

    @Override // com.elnerel.etrust.sdk.sandbox.downloader.SDKDownloadListener
    public final void onDownloadStatusChanged(Extra extra, int status) {
        // 1005 marks a finished download
        if (status == 1005) {
            Context context = this.activity;
            // The saved path stays up longer than the error toast.
            Toast.makeText(context, context.getString(R.string.saved_to) + this.file.getAbsolutePath(), Toast.LENGTH_LONG).show();
        }
        // The superclass runs after the toast for every status, not only 1005.
        super.onDownloadStatusChanged(extra, status);
    }

    @Override // com.elnerel.etrust.sdk.sandbox.downloader.SDKDownloadListener
    public final void onProgress(String url, long loaded, long length, long elapsed) {
        super.onProgress(url, loaded, length, elapsed);
    }

    @Override // com.elnerel.etrust.sdk.sandbox.downloader.SDKDownloadListener
    public final boolean onResult(Throwable error, Uri uri, String url, Extra extra) {
        // Only a non-null error shows a toast. The base result is returned either way, so this
        // override never changes what onResult reports.
        if (error != null) {
            Context context = this.activity;
            Toast.makeText(context, context.getString(R.string.download_failed) + error.getMessage(), Toast.LENGTH_SHORT).show();
        }
        return super.onResult(error, uri, url, extra);
    }

    @Override // com.elnerel.etrust.sdk.sandbox.downloader.SDKDownloadListener
    public final void onStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength, Extra extra) {
        super.onStart(url, userAgent, contentDisposition, mimeType, contentLength, extra);
    }
}

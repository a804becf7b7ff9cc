/*
 * WebView download listener that maps a download request to a file under the public Downloads
 * folder and queues it with SDKDownloadImpl, reporting the outcome through a
 * DownloadStatusListener.
 */
package webview;

import android.os.Environment;
import android.text.TextUtils;
import android.webkit.DownloadListener;
import android.widget.Toast;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.sandbox.downloader.SDKDownloadImpl;
import com.elnerel.etrust.ui.webivew.WebViewActivity;

import java.io.File;
import java.io.IOException;

public final class WebDownloadListener implements DownloadListener {
    public final WebViewActivity activity;

    public WebDownloadListener(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override // android.webkit.DownloadListener
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        WebViewActivity webViewActivity = this.activity;
        // This toast is shown before the empty-URL check, so an empty URL produces two toasts.
        Toast.makeText(webViewActivity, webViewActivity.getString(R.string.downloading) + "：" + url, Toast.LENGTH_SHORT).show();
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(webViewActivity, R.string.download_url_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath(), webViewActivity.getPackageName() + "/" + url.substring(url.lastIndexOf("/") + 1, url.length()));
        if (!file.exists()) {
            // A failure to create the file is ignored, and the download is still queued with the
            // same target.
            try {
                file.createNewFile();
            } catch (IOException unused) {
            }
        }
        SDKDownloadImpl.getInstance(webViewActivity.getApplicationContext()).url(url).url(url).target(file).setEnableIndicator(true).enqueue(new DownloadStatusListener(webViewActivity, file));
    }
}

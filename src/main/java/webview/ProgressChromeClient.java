/*
 * Chrome client that mirrors page loading into the activity's progress bar, and fills the title
 * view from the page title unless the activity already has a title of its own.
 */
package webview;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.elnerel.etrust.ui.webivew.WebViewActivity;

public final class ProgressChromeClient extends WebChromeClient {
    public final WebViewActivity activity;

    public ProgressChromeClient(WebViewActivity webViewActivity) {
        this.activity = webViewActivity;
    }

    @Override // android.webkit.WebChromeClient
    public final void onProgressChanged(WebView webView, int progress) {
        super.onProgressChanged(webView, progress);
        WebViewActivity webViewActivity = this.activity;
        // At 100 the bar is hidden. Any lower value shows it again, so a new load after a finished
        // one brings it back; for example, 35 shows the bar at 35.
        if (progress == 100) {
            webViewActivity.progressBar.setVisibility(View.GONE);
        } else {
            webViewActivity.progressBar.setVisibility(View.VISIBLE);
            webViewActivity.progressBar.setProgress(progress);
        }
    }

    @Override // android.webkit.WebChromeClient
    public final void onReceivedTitle(WebView webView, String str) {
        super.onReceivedTitle(webView, str);
        WebViewActivity webViewActivity = this.activity;
        // An empty or null activity title lets the page title show; a title that is set is kept.
        if (TextUtils.isEmpty(webViewActivity.title)) {
            webViewActivity.titleView.setText(str);
        }
    }
}

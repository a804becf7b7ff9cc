/*
 * Click listener bound to a WebViewActivity; the mode given at construction picks one of two
 * actions, so one class serves two buttons.
 */
package webview;

import android.view.View;

import androidx.camera.core.d_2;

import com.elnerel.etrust.ui.webivew.WebViewActivity;

public final class NavigationClickListener implements View.OnClickListener {
    public final int mode;
    public final WebViewActivity activity;

    public NavigationClickListener(WebViewActivity webViewActivity, int mode) {
        this.mode = mode;
        this.activity = webViewActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int mode = this.mode;
        WebViewActivity webViewActivity = this.activity;
        // Mode 0 submits the entered URL, any other mode closes the page
        switch (mode) {
            case 0:
                WebViewActivity.loadInputUrl(webViewActivity);
                return;
            default:
                // Runs before finish() while the activity and its URL input view are still live.
                d_2.hideKeyboard(webViewActivity, webViewActivity.urlInput);
                webViewActivity.finish();
                return;
        }
    }
}

/*
 * WebViewClient that writes request and error details to the LVSDPService debug log, cancels every
 * load that hits an SSL error, and lets the WebView load only URLs beginning with "http". Both
 * shouldOverrideUrlLoading variants apply the same test, so the string-based and request-based
 * callback paths behave alike.
 */
package webview;

import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elnerel.etrust.sdk.LVSDPService;

public final class LoggingWebViewClient extends WebViewClient {
    @Override // android.webkit.WebViewClient
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        if (webResourceRequest != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("webViewActivity :onReceivedError  request url:");
            sb.append(webResourceRequest.getUrl());
            sb.append(" method:");
            sb.append(webResourceRequest.getMethod());
            LVSDPService.getInstance().writeDebugLog(sb.toString());
        }
        if (webResourceError != null) {
            int errorCode = webResourceError.getErrorCode();
            String charSequence = webResourceError.getDescription().toString();
            LVSDPService.getInstance().writeDebugLog("webViewActivity :onReceivedError  errorCode : " + errorCode + " errorMessage : " + charSequence);
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        if (webResourceRequest != null) {
            StringBuilder sb = new StringBuilder();
            sb.append("webViewActivity :onReceivedHttpError  request url:");
            sb.append(webResourceRequest.getUrl());
            sb.append(" method:");
            sb.append(webResourceRequest.getMethod());
            LVSDPService.getInstance().writeDebugLog(sb.toString());
        }
        if (webResourceResponse != null) {
            int statusCode = webResourceResponse.getStatusCode();
            String reasonPhrase = webResourceResponse.getReasonPhrase();
            LVSDPService.getInstance().writeDebugLog("webViewActivity :onReceivedHttpError  statusCode:" + statusCode + " reason:" + reasonPhrase);
        }
    }

    @Override // android.webkit.WebViewClient
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // cancel() aborts the load for any SSL error, whatever its kind; proceed is never called.
        sslErrorHandler.cancel();
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        String str = webResourceRequest.getUrl().toString();
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        if (str.startsWith("http") || str.startsWith("https")) {
            return false;
        }
        return true;
    }

    @Override // android.webkit.WebViewClient
    public final boolean shouldOverrideUrlLoading(WebView webView, String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        }
        if (str.startsWith("http") || str.startsWith("https")) {
            return false;
        }
        return true;
    }
}

/*
 * Hosts a web page in a WebView that is built in code, configured from a WebViewOptions taken from
 * the launching intent or from defaults, and shown in one of two modes. Mode 0 shows a title bar
 * and loads the intent's URL at once. Any other mode shows an address bar and loads nothing until
 * loadInputUrl accepts a typed http(s) address. The go button, the toolbar icon and the editor
 * action all receive this activity, and they share its fields. The back key walks page history
 * before finishing, and onDestroy tears the WebView down.
 */
package com.elnerel.etrust.ui.webivew;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.camera.core.d_2;

import com.elnerel.etrust.R;
import compat.CompatActivity;

import compat.ApiCompat;

import input.EditorActionHandler;

import util.IndexedRunnable;

import app.webview.WebViewConfig;
import webconfig.WebViewOptions;

import webview.LoggingWebViewClient;
import webview.NavigationClickListener;
import webview.ProgressChromeClient;
import webview.WebDownloadListener;

public class WebViewActivity extends CompatActivity {
    public FrameLayout webViewContainer;
    public ProgressBar progressBar;
    public WebView webView;
    public TextView titleView;
    /**
     * Stays null until onCreate fills it from the intent extra or from the defaults built there.
     */
    public WebViewOptions config = null;
    /**
     * 0 selects the title-bar mode; any other value selects the address-bar mode.
     */
    public int browserMode = 0;
    public String url;
    public String title;
    public Toolbar toolbar;
    public RelativeLayout goButton;
    public EditText urlInput;
    public FrameLayout titleBarLayout;
    public RelativeLayout searchBarLayout;

    // Hides the keyboard, then loads the typed URL if it is an http(s) address.
    public static void loadInputUrl(WebViewActivity webViewActivity) {
        // The keyboard is dismissed before any check, so it closes even when a toast then rejects
        // the input.
        d_2.hideKeyboard(webViewActivity, webViewActivity.urlInput);
        String input = webViewActivity.urlInput.getText().toString();
        if (TextUtils.isEmpty(input)) {
            Toast.makeText(webViewActivity, R.string.url_empty, Toast.LENGTH_SHORT).show();
        } else if (!input.startsWith("http://") && !input.startsWith("https://")) {
            Toast.makeText(webViewActivity, R.string.url_not_http, Toast.LENGTH_SHORT).show();
        } else {
            // The field is updated before the null check, so it records the address even when no
            // WebView exists yet.
            webViewActivity.url = input;
            WebView webView = webViewActivity.webView;
            if (webView == null) {
                return;
            }
            webView.loadUrl(input);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_webview);
        Log.i("WebViewActivity", "enter getIntentData");
        Intent intent = getIntent();
        // With no intent, url, title and config all stay null; the config is then replaced by
        // defaults below, and a null title leaves the title text untouched.
        if (intent == null) {
            Log.e("WebViewActivity", "enter getIntentData failed, caused by intent is null!");
        } else {
            String stringExtra = intent.getStringExtra("intent_param_url");
            this.url = stringExtra;
            if (TextUtils.isEmpty(stringExtra)) {
                this.url = "about:blank";
            }
            String stringExtra2 = intent.getStringExtra("intent_param_title");
            this.title = stringExtra2;
            if (TextUtils.isEmpty(stringExtra2)) {
                this.title = "";
            }
            // Defaults to 0, the title-bar mode, when the extra is absent.
            int intExtra = intent.getIntExtra("intent_param_browser_mode", 0);
            this.browserMode = intExtra;
            // Browser mode starts on a blank page and lets the user type the address.
            if (intExtra != 0) {
                this.url = "about:blank";
            }
            // This is null when the extra is absent, and the default block further down fills it
            // in.
            this.config = (WebViewOptions) intent.getSerializableExtra("intent_param_config");
        }
        this.webViewContainer = (FrameLayout) findViewById(R.id.web_container);
        this.progressBar = (ProgressBar) findViewById(R.id.web_progress);
        this.titleView = (TextView) findViewById(R.id.web_title);
        this.toolbar = (Toolbar) findViewById(R.id.web_toolbar);
        this.titleBarLayout = (FrameLayout) findViewById(R.id.web_title_bar);
        this.searchBarLayout = (RelativeLayout) findViewById(R.id.web_search_bar);
        this.goButton = (RelativeLayout) findViewById(R.id.web_go_button);
        this.urlInput = (EditText) findViewById(R.id.web_url_input);
        // The bar starts hidden.
        this.progressBar.setVisibility(View.GONE);
        // Both click listeners use one class, and the second argument tells the go button (0)
        // apart from the toolbar navigation icon (1).
        this.urlInput.setOnEditorActionListener(new EditorActionHandler(this, 1));
        this.goButton.setOnClickListener(new NavigationClickListener(this, 0));
        this.toolbar.setNavigationOnClickListener(new NavigationClickListener(this, 1));
        if (this.browserMode == 0) {
            this.titleBarLayout.setVisibility(View.VISIBLE);
            this.searchBarLayout.setVisibility(View.GONE);
            // An empty title leaves whatever text the layout already holds.
            if (!TextUtils.isEmpty(this.title)) {
                this.titleView.setText(this.title);
            }
        } else {
            this.titleBarLayout.setVisibility(View.GONE);
            this.searchBarLayout.setVisibility(View.VISIBLE);
            EditText editText = this.urlInput;
            if (editText != null) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService("input_method");
                // The work is posted to the view's message queue rather than run here, so it runs
                // after onCreate has returned.
                editText.post(new IndexedRunnable(editText, inputMethodManager, 12));
            }
        }
        // The WebView is made in code, so it must be attached to the container by hand.
        this.webView = new WebView(this);
        FrameLayout frameLayout = this.webViewContainer;
        // It is added only to an empty container, and -1 on both axes (MATCH_PARENT) makes it fill
        // the container.
        if (frameLayout != null && frameLayout.getChildCount() == 0) {
            this.webViewContainer.addView(this.webView, new FrameLayout.LayoutParams(-1, -1));
            // resumeTimers acts on every WebView in the process, and pauseTimers in onDestroy
            // undoes it.
            this.webView.resumeTimers();
        }
        if (this.config == null) {
            // The defaults turn on a wide viewport and the built-in zoom controls and turn off
            // automatic image loading, then the builder produces the options.
            WebViewConfig webViewConfig = new WebViewConfig();
            webViewConfig.useWideViewPort = true;
            webViewConfig.loadImagesAutomatically = false;
            webViewConfig.builtInZoomControls = true;
            this.config = webViewConfig.buildSettings();
        }
        // Most settings are copied one by one from the options. Multiple windows, the database,
        // offscreen pre-raster and password saving are always off, network loads and images are
        // never blocked, and mixed content always uses compatibility mode.
        WebSettings settings = this.webView.getSettings();
        settings.setJavaScriptEnabled(this.config.javaScriptEnabled);
        settings.setGeolocationEnabled(this.config.geolocationEnabled);
        settings.setNeedInitialFocus(this.config.needInitialFocus);
        settings.setSupportMultipleWindows(false);
        settings.setLayoutAlgorithm(this.config.layoutAlgorithm);
        settings.setAllowContentAccess(this.config.allowContentAccess);
        settings.setAllowFileAccess(this.config.allowFileAccess);
        settings.setUseWideViewPort(this.config.useWideViewPort);
        settings.setLoadWithOverviewMode(this.config.loadWithOverviewMode);
        settings.setSupportZoom(this.config.supportZoom);
        settings.setBuiltInZoomControls(this.config.builtInZoomControls);
        settings.setDisplayZoomControls(this.config.displayZoomControls);
        settings.setLoadsImagesAutomatically(this.config.loadsImagesAutomatically);
        settings.setBlockNetworkLoads(false);
        settings.setBlockNetworkImage(false);
        settings.setDefaultTextEncodingName(this.config.defaultTextEncodingName);
        settings.setDefaultFontSize(this.config.defaultFontSize);
        settings.setDefaultFixedFontSize(this.config.defaultFixedFontSize);
        settings.setMinimumFontSize(this.config.minimumFontSize);
        settings.setMinimumLogicalFontSize(this.config.minimumLogicalFontSize);
        settings.setTextZoom(this.config.textZoom);
        settings.setCacheMode(this.config.cacheMode);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setMediaPlaybackRequiresUserGesture(this.config.mediaPlaybackRequiresUserGesture);
        settings.setJavaScriptCanOpenWindowsAutomatically(this.config.javaScriptCanOpenWindowsAutomatically);
        settings.setDatabaseEnabled(false);
        settings.setDomStorageEnabled(this.config.domStorageEnabled);
        // The string settings are applied only when non-empty, so a null or empty value keeps
        // WebView's own default.
        if (!TextUtils.isEmpty(this.config.userAgentString)) {
            settings.setUserAgentString(this.config.userAgentString);
        }
        if (!TextUtils.isEmpty(this.config.cursiveFontFamily)) {
            settings.setCursiveFontFamily(this.config.cursiveFontFamily);
        }
        if (!TextUtils.isEmpty(this.config.standardFontFamily)) {
            settings.setStandardFontFamily(this.config.standardFontFamily);
        }
        if (!TextUtils.isEmpty(this.config.sansSerifFontFamily)) {
            settings.setSansSerifFontFamily(this.config.sansSerifFontFamily);
        }
        if (!TextUtils.isEmpty(this.config.fixedFontFamily)) {
            settings.setFixedFontFamily(this.config.fixedFontFamily);
        }
        if (!TextUtils.isEmpty(this.config.fantasyFontFamily)) {
            settings.setFantasyFontFamily(this.config.fantasyFontFamily);
        }
        int i = Build.VERSION.SDK_INT;
        settings.setOffscreenPreRaster(false);
        // These extra settings are applied only on API 26 and above; on older versions the call is
        // skipped.
        if (i >= 26) {
            ApiCompat.applyApi26Settings(settings);
        }
        settings.setSavePassword(false);
        // The clients are attached before the first loadUrl, so they see that first page load.
        this.webView.setWebChromeClient(new ProgressChromeClient(this));
        this.webView.setWebViewClient(new LoggingWebViewClient());
        this.webView.setDownloadListener(new WebDownloadListener(this));
        // In address-bar mode nothing loads here, and the page stays blank until loadInputUrl
        // succeeds.
        if (this.browserMode == 0) {
            WebView webView = this.webView;
            if (webView != null) {
                webView.loadUrl(this.url);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        WebView webView = this.webView;
        if (webView != null) {
            // Loading is stopped and both clients are detached before the timers are paused and
            // destroy is called, so no further callbacks reach this finishing activity.
            webView.stopLoading();
            this.webView.setWebViewClient(null);
            this.webView.setWebChromeClient(null);
            this.webView.pauseTimers();
            this.webView.destroy();
            this.webViewContainer.removeView(this.webView);
        }
    }

    @Override
    public final boolean onKeyDown(int i, KeyEvent keyEvent) {
        // 4 is KeyEvent.KEYCODE_BACK. If there is history, the back key goes back one page and is
        // consumed.
        if (i == 4) {
            if (this.webView.canGoBack()) {
                this.webView.goBack();
                return true;
            }
            // With no history, the keyboard is hidden and the activity finishes, and the event
            // still goes on to super.
            d_2.hideKeyboard(this, this.urlInput);
            finish();
        }
        return super.onKeyDown(i, keyEvent);
    }
}

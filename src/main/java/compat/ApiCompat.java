package compat;

import android.webkit.WebSettings;

/**
 * The WebView settings of API 26: Safe Browsing off, as the in-app browser opens the
 * controller's own (internal) addresses.
 */
public final class ApiCompat {
    public static void applyApi26Settings(WebSettings settings) {
        settings.setSafeBrowsingEnabled(false);
    }
}

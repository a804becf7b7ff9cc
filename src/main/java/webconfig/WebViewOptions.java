package webconfig;

import android.webkit.WebSettings;

import java.io.Serializable;

/**
 * The settings WebViewActivity applies to its WebView; passed in the intent extra
 * "intent_param_config" or built by WebViewConfig. Fields nobody sets keep WebView's defaults.
 */
public final class WebViewOptions implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean javaScriptEnabled;
    public boolean javaScriptCanOpenWindowsAutomatically;
    public boolean geolocationEnabled;
    public boolean needInitialFocus = true;
    public WebSettings.LayoutAlgorithm layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL;
    public boolean allowFileAccess;
    public boolean allowContentAccess = true;
    public boolean domStorageEnabled;
    public boolean useWideViewPort;
    public boolean loadWithOverviewMode;
    public boolean supportZoom = true;
    public boolean builtInZoomControls;
    public boolean displayZoomControls = true;
    public boolean loadsImagesAutomatically = true;
    public boolean mediaPlaybackRequiresUserGesture = true;
    public String defaultTextEncodingName = "UTF-8";
    public int defaultFontSize = 16;
    public int defaultFixedFontSize = 16;
    public int minimumFontSize = 8;
    public int minimumLogicalFontSize = 8;
    public int initialScale;
    public int textZoom = 100;
    public int cacheMode = WebSettings.LOAD_DEFAULT;
    public String standardFontFamily;
    public String fixedFontFamily;
    public String sansSerifFontFamily;
    public String serifFontFamily;
    public String cursiveFontFamily;
    public String fantasyFontFamily;
    public int mixedContentMode = -1;
    public boolean safeBrowsingEnabled = true;
    public boolean offscreenPreRaster;
    public String userAgentString;
    public boolean debuggingEnabled;

}

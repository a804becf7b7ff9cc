/*
 * Holds WebView settings as fields and copies them into a fresh WebViewOptions in buildSettings.
 * The options object is first filled with presets and then overwritten from the fields. Each
 * field's value wins, except that the string fields replace their preset only when they are not
 * empty. Only useWideViewPort, builtInZoomControls, loadImagesAutomatically and debuggingEnabled
 * are non-final, so they are the only settings a caller can change after construction.
 */
package app.webview;

import webconfig.WebViewOptions;

import android.text.TextUtils;
import android.webkit.WebSettings;

/**
 * WebView设置
 */
public final class WebViewConfig {

    /**
     * 文件访问，允许打开文件协议
     */
    public final boolean allowFileAccess = true;

    /**
     * 允许开启DOM storage API功能
     */
    public final boolean domStorageEnabled = true;
    /**
     * 宽视口
     */
    public boolean useWideViewPort = true;
    /**
     * 允许缩放
     */
    public final boolean supportZoom = true;
    /**
     * 内置缩放控制器
     */
    public boolean builtInZoomControls = true;
    /**
     * 是否显示缩放控制器
     */
    public final boolean displayZoomControls = true;
    /**
     * 自动加载图片
     */
    public boolean loadImagesAutomatically = false;
    /**
     * 允许内容URL访问
     */
    public final boolean allowContentAccess = true;

    /**
     * Because this field is final and NORMAL, every built options object gets the NORMAL layout
     * algorithm.
     */
    public final WebSettings.LayoutAlgorithm layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL;


    /**
     * 默认文字编码
     */
    public final String defaultTextEncodingName = "UTF-8";
    /**
     * 默认文字尺寸，默认16
     */
    public final int defaultFontSize = 16;
    /**
     * 默认等宽尺寸，默认16
     */
    public final int defaultFixedFontSize = 16;
    /**
     * 最小文字尺寸，默认8
     */
    public final int minimumFontSize = 8;
    /**
     * 最小逻辑文字尺寸，默认 8
     */
    public final int minimumLogicalFontSize = 8;
    /**
     * 初始缩放系数，默认100
     */
    public final int initialScale = 100;
    /**
     * 标准字体
     */
    public final String standardFontFamily = "";
    /**
     * 定宽字体
     */
    public final String fixedFontFamily = "";
    /**
     * 无衬线字体
     */
    public final String sansSerifFontFamily = "";
    /**
     * 衬线字体
     */
    public final String serifFontFamily = "";
    /**
     * 草书字体
     */
    public final String cursiveFontFamily = "";
    /**
     * 混合内容模式
     */
    public final int mixedContentMode = -1;
    /**
     * 是否支持安全浏览
     */
    public final boolean safeBrowsingEnabled = true;
    /**
     * 离屏预渲染H5 Layer到屏幕
     */
    public final boolean offscreenPreRaster = true;
    /**
     * 用户代理设置
     */
    public final String userAgentString = "";

    /**
     * Off unless a caller sets it before buildSettings, and its value is copied last.
     */
    public boolean debuggingEnabled = false;


    /**
     * There is nothing to set up, so every field takes its initializer value.
     */
    public WebViewConfig() {
    }

    /**
     * 构建WebView设置
     */
    public final WebViewOptions buildSettings() {
        // A new options object is built on every call, so changing a non-final field afterwards
        // does not affect options already returned.
        WebViewOptions webSettings = new WebViewOptions();
        // 默认值
        webSettings.javaScriptEnabled = true;
        // JavaScript, automatic window opening and geolocation have no backing fields here and are
        // always enabled.
        webSettings.javaScriptCanOpenWindowsAutomatically = true;
        webSettings.geolocationEnabled = true;
        WebSettings.LayoutAlgorithm defaultAlgorithm = WebSettings.LayoutAlgorithm.NORMAL;
        // These presets are overwritten by the field values further down, unconditionally except
        // for the string settings.
        webSettings.defaultTextEncodingName = "UTF-8";
        webSettings.standardFontFamily = "";
        webSettings.fixedFontFamily = "";
        webSettings.sansSerifFontFamily = "";
        webSettings.serifFontFamily = "";
        webSettings.cursiveFontFamily = "";
        // -1 is preset here, and the field, also -1, is copied later without a check.
        webSettings.mixedContentMode = -1;
        webSettings.safeBrowsingEnabled = true;
        webSettings.offscreenPreRaster = true;
        webSettings.userAgentString = "";
        webSettings.debuggingEnabled = false;

        webSettings.javaScriptEnabled = true;
        webSettings.javaScriptCanOpenWindowsAutomatically = true;
        webSettings.geolocationEnabled = true;
        // 设置布局算法
        webSettings.layoutAlgorithm = layoutAlgorithm;
        // 文件访问，允许打开文件协议资源
        webSettings.allowFileAccess = allowFileAccess;
        // 允许开启DOM storage API功能
        webSettings.domStorageEnabled = domStorageEnabled;

        // 宽视口
        webSettings.useWideViewPort = useWideViewPort;
        // 允许缩放
        webSettings.supportZoom = supportZoom;
        // 内置缩放控制器
        webSettings.builtInZoomControls = builtInZoomControls;
        // 是否显示缩放控制器
        webSettings.displayZoomControls = displayZoomControls;
        // 自动加载图片
        webSettings.loadsImagesAutomatically = loadImagesAutomatically;
        // 添加允许内容URL访问
        webSettings.allowContentAccess = allowContentAccess;

        // 默认文字尺寸，默认16
        webSettings.defaultFontSize = defaultFontSize;

        // 默认等宽尺寸，默认16
        webSettings.defaultFixedFontSize = defaultFixedFontSize;

        // 最小文字尺寸，默认8
        webSettings.minimumFontSize = minimumFontSize;

        // 最小逻辑文字尺寸，默认 8
        webSettings.minimumLogicalFontSize = minimumLogicalFontSize;

        // 初始缩放系数，默认100
        webSettings.initialScale = initialScale;

        // 默认文字编码
        if (!TextUtils.isEmpty(defaultTextEncodingName)) {
            // This assignment is skipped when the field is empty, which keeps the UTF-8 preset.
            webSettings.defaultTextEncodingName = defaultTextEncodingName;
        }

        // 标准字体
        if (!TextUtils.isEmpty(standardFontFamily)) {
            // TextUtils.isEmpty treats null as empty too, so a null or empty font family leaves
            // the preset in place.
            webSettings.standardFontFamily = standardFontFamily;
        }

        // 定宽字体
        if (!TextUtils.isEmpty(fixedFontFamily)) {
            webSettings.fixedFontFamily = fixedFontFamily;
        }

        // 无衬线字体
        if (!TextUtils.isEmpty(sansSerifFontFamily)) {
            webSettings.sansSerifFontFamily = sansSerifFontFamily;
        }

        // 衬线字体
        if (!TextUtils.isEmpty(serifFontFamily)) {
            webSettings.serifFontFamily = serifFontFamily;
        }

        // 草书字体
        if (!TextUtils.isEmpty(cursiveFontFamily)) {
            webSettings.cursiveFontFamily = cursiveFontFamily;
        }

        // 混合内容模式
        webSettings.mixedContentMode = mixedContentMode;

        // 是否支持安全浏览
        webSettings.safeBrowsingEnabled = safeBrowsingEnabled;

        // 离屏预渲染H5 Layer到屏幕
        webSettings.offscreenPreRaster = offscreenPreRaster;

        // 用户代理设置
        if (!TextUtils.isEmpty(userAgentString)) {
            // The user agent follows the same rule, so an empty value keeps the preset.
            webSettings.userAgentString = userAgentString;
        }

        // Assigned last and without a condition, so it overrides the false preset.
        webSettings.debuggingEnabled = debuggingEnabled;

        // The caller owns the returned options, and this config keeps no reference to them.
        return webSettings;
    }
}

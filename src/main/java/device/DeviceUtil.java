package device;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.util.Locale;

import prefs.AppPrefs;

/**
 * The app's device and locale helper: the language the user chose, contexts in that language,
 * and opening web pages and resources in the in-app browser or outside it.
 */
public final class DeviceUtil {
    public static final String WEB_VIEW_ACTIVITY = "com.elnerel.etrust.ui.webivew.WebViewActivity";

    /** The system's own locale, whatever the app shows. */
    public static Locale getCurrentLocale(Context context) {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    /** The locale for the language chosen in the settings (index 0 follows the system). */
    public static Locale getChosenLocale(Context context) {
        switch (AppPrefs.getLanguageIndex(context)) {
            case 0:
                return getCurrentLocale(context);
            case 1:
                return Locale.SIMPLIFIED_CHINESE;
            default:
                return Locale.ENGLISH;
        }
    }

    /** 1 when the app shows Chinese, 2 when it shows English. */
    public static int getLanguageType(Context context) {
        return "zh".equals(getChosenLocale(context).getLanguage()) ? 1 : 2;
    }

    /** A context whose resources use the chosen language. */
    public static Context wrapContext(Context context) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(getChosenLocale(context));
        return context.createConfigurationContext(config);
    }

    /** ROMs whose notification settings only open at app level (as on Huawei). */
    public static boolean isSpecialRom() {
        String maker = (Build.MANUFACTURER + " " + Build.BRAND).toUpperCase(Locale.ROOT);
        return maker.contains("HONOR");
    }

    public static String resolveDisplayName(String displayName, String name) {
        return TextUtils.isEmpty(displayName) ? name : displayName;
    }

    /** Whether the shown name of a resource contains keyword, ignoring case. */
    public static boolean matchesKeyword(String displayName, String name, String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return true;
        }
        String shown = resolveDisplayName(displayName, name);
        return shown != null && shown.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT));
    }

    /** Opens url in the in-app browser under title; browserMode non-zero starts on a blank page. */
    public static void openWebPage(Context context, int browserMode, String url, String title) {
        Intent intent = new Intent().setClassName(context, WEB_VIEW_ACTIVITY);
        intent.putExtra("intent_param_url", url);
        intent.putExtra("intent_param_title", title);
        intent.putExtra("intent_param_browser_mode", browserMode);
        start(context, intent);
    }

    /** A web resource: in the in-app browser when the sandbox may be used, else in the system browser. */
    public static void openWebResource(Context context, String url, String name, boolean sandbox) {
        if (TextUtils.isEmpty(url)) {
            Log.e("DeviceUtil", "no url for resource " + name);
            return;
        }
        if (sandbox) {
            openWebPage(context, 0, url, name);
        } else {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Opens what the SSO ticket reply names: an http(s) address as a web resource, any other
     * address (an app's own scheme) with the app that handles it.
     */
    public static void openWithSsoTicket(Context context, String name, String ticketUrl, boolean sandbox) {
        if (ticketUrl != null && (ticketUrl.startsWith("http://") || ticketUrl.startsWith("https://"))) {
            openWebResource(context, ticketUrl, name, sandbox);
        } else if (!TextUtils.isEmpty(ticketUrl)) {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(ticketUrl)));
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e("DeviceUtil", "no activity for " + intent, e);
        }
    }
}

package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings in its shared preferences file "preference_key_file_name" (the file the
 * screens read and write directly too).
 */
public final class AppPrefs {
    public static final String FILE = "preference_key_file_name";
    public static final String KEY_LANGUAGE = "preference_key_language";
    public static final String KEY_GUOMI = "preference_key_use_guomi_standard";
    public static final String KEY_SIMKEY_PIN = "preference_key_simkeypin";
    public static final String KEY_BOOT_AUTO_START = "preference_key_boot_auto_start";
    public static final String KEY_PERMISSION_PREFIX = "preference_key_permission_prompted_";

    public static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /** 0 follows the system, 1 Simplified Chinese, 2 English. */
    public static int getLanguageIndex(Context context) {
        return prefs(context).getInt(KEY_LANGUAGE, 0);
    }

    public static void setLanguageIndex(Context context, int index) {
        prefs(context).edit().putInt(KEY_LANGUAGE, index).apply();
    }

    /** True until markPermissionPrompted was called for this permission: the prompt is offered once. */
    public static boolean shouldShowPermissionPrompt(Context context, String permission) {
        return !prefs(context).getBoolean(KEY_PERMISSION_PREFIX + permission, false);
    }

    public static void markPermissionPrompted(Context context, String permission) {
        prefs(context).edit().putBoolean(KEY_PERMISSION_PREFIX + permission, true).apply();
    }

    /**
     * The login-mode choice of the connect screen: true uses the national (SM2) standard, whose
     * certificates come as sign/encrypt pairs.
     */
    public static boolean isAutoLoginMode(Context context) {
        return prefs(context).getBoolean(KEY_GUOMI, false);
    }

    public static void setAutoLoginMode(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_GUOMI, enabled).apply();
    }

    /** The SIM key's default PIN stored after certificate registration, or null. */
    public static String getSimkeyPin(Context context) {
        return prefs(context).getString(KEY_SIMKEY_PIN, null);
    }

    /** Connect automatically after boot (the settings switch SettingSwitchListener 1 writes). */
    public static boolean isAutoConnect(Context context) {
        return prefs(context).getBoolean(KEY_BOOT_AUTO_START, false);
    }

    public static void saveSwitchState(Context context, boolean checked) {
        prefs(context).edit().putBoolean(KEY_BOOT_AUTO_START, checked).apply();
    }
}

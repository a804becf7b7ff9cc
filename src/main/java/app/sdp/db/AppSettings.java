/*
 * Holds one shared set of login settings. getInstance creates it on first call with
 * rememberPassword and autoLogin off. instance is public, so code can also replace it directly.
 */
package app.sdp.db;

public final class AppSettings {
    public static AppSettings instance;
    public String controllerName;
    public boolean enabled;
    public boolean autoLogin;
    public String userName;
    public boolean rememberPassword;

    public static AppSettings getInstance() {
        if (instance == null) {
            AppSettings settings = new AppSettings();
            settings.rememberPassword = false;
            settings.autoLogin = false;
            instance = settings;
        }
        return instance;
    }
}

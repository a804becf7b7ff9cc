package app.sdp.db;

/**
 * One saved login of a controller (a row of sdp_user_table): the user name, the password when it
 * is remembered, and the remember-password and automatic-login switches.
 */
public final class FormField extends TimedEntry {
    public String controller;
    public String userName;
    public String password;
    public boolean rememberPassword;
    public boolean autoLogin;

    public FormField(String useTime) {
        super(useTime);
    }
}

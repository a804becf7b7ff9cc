package app.sdp.db;

/**
 * A saved user of one controller (sdp_user_table); password is "" unless it is remembered.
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

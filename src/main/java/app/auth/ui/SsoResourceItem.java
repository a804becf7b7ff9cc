package app.auth.ui;

/**
 * A web (type 1) or WebVPN (type 2) resource whose SSO credentials the user may edit.
 */
public final class SsoResourceItem {
    public final String mapId;
    public final String name;
    public final int type;
    public final String ssoName;
    public final String ssoPwd;
    public final boolean modifiable;

    public SsoResourceItem(String mapId, String name, int type, String ssoName, String ssoPwd, boolean modifiable) {
        this.mapId = mapId;
        this.name = name;
        this.type = type;
        this.ssoName = ssoName;
        this.ssoPwd = ssoPwd;
        this.modifiable = modifiable;
    }
}

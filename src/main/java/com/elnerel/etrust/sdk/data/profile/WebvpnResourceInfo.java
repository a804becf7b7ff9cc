/*
 * Holds one Web VPN resource: its name, gateway, display flag, prefix, mapid, URI, status,
 * authority, icon, display name and SSO settings. Apart from plain accessors, it has a debug dump
 * and a validity check. webvpnResourceValid requires authority to be exactly 1, status to be
 * exactly 1 and display to be nonzero. This is stricter on authority than
 * WebResourceInfo.isWebResourceValid, which accepts any nonzero authority.
 */
package com.elnerel.etrust.sdk.data.profile;

import com.elnerel.etrust.sdk.DebugLog;
import com.elnerel.etrust.sdk.LoggingBuilder;
import com.elnerel.etrust.sdk.StringBuilderFactory;

public class WebvpnResourceInfo {
    private String name;

    private String gateway;

    private int display;

    /**
     * Prefix has no counterpart in WebResourceInfo. It is only stored and printed here.
     */
    private String prefix;

    private String mapid;

    private String uri;

    private int status;

    private int ssotype;

    private int ssoModifiable;

    private String ssoName;

    /**
     * Stored as passed, and its getter returns it unchanged. Only the debug dump leaves it out.
     */
    private String mSsoPwd;

    private int authority;

    private String icon;

    private String displayName; // 显示名称

    public int getAuthority() {
        return this.authority;
    }

    public int getDisplay() {
        return this.display;
    }

    public String getDisplayName() {
        return this.displayName;
    }

    public String getGateway() {
        return this.gateway;
    }

    public String getIcon() {
        return this.icon;
    }

    public String getMapid() {
        return this.mapid;
    }

    public String getName() {
        return this.name;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public int getSsoModifiable() {
        return this.ssoModifiable;
    }

    public String getSsoName() {
        return this.ssoName;
    }

    public String getSsoPwd() {
        return this.mSsoPwd;
    }

    public int getSsoType() {
        return this.ssotype;
    }

    public int getStatus() {
        return this.status;
    }

    public String getUri() {
        return this.uri;
    }

    /**
     * Logs the fields over five lines. The first line has name, gateway and display. The second
     * has prefix, mapid, uri and status. Then come sso_type, sso_modifiable, and a final line with
     * sso_name, a fixed mask and authority. In each nested LoggingBuilder.appendAndLog call, the
     * innermost call supplies the first field of that line. Icon and display name are not logged.
     */
    public void printWebvpnResourceInfo() {
        DebugLog.log(LoggingBuilder.appendAndLog(LoggingBuilder.appendAndLog(StringBuilderFactory.newBuilder("name:"), this.name,
                "gateway:"), this.gateway, "display:").append(this.display).toString());
        DebugLog.log(LoggingBuilder.appendAndLog(
                LoggingBuilder.appendAndLog(
                        LoggingBuilder.appendAndLog(new StringBuilder().append("prefix:"),
                                this.prefix, "mapid:"), this.mapid, "uri:"),
                this.uri, "status:").append(this.status).toString());
        DebugLog.log("sso_type:" + this.ssotype);
        DebugLog.log("sso_modifiable:" + this.ssoModifiable);
        // the SSO password is masked so it never reaches the log
        DebugLog.log(LoggingBuilder.appendAndLog(LoggingBuilder.appendAndLog(new StringBuilder().append("sso_name:"), this.ssoName, "sso_pwd:"), "******", "authority:").append(this.authority).toString());
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setMapid(String mapid) {
        this.mapid = mapid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public void setSsoModifiable(int ssoModifiable) {
        this.ssoModifiable = ssoModifiable;
    }

    public void setSsoName(String ssoName) {
        this.ssoName = ssoName;
    }

    public void setSsoPwd(String ssoPwd) {
        this.mSsoPwd = ssoPwd;
    }

    public void setSsoType(int ssotype) {
        this.ssotype = ssotype;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Example: authority 1, status 1 and display 1 gives true. Authority 2 gives false here,
     * although WebResourceInfo.isWebResourceValid would accept it. Status must be exactly 1, and
     * display may be any nonzero value.
     */
    public boolean webvpnResourceValid() {
        if (getAuthority() == 1 && getStatus() == 1 && getDisplay() != 0) {
            return true;
        }
        return false;
    }
}

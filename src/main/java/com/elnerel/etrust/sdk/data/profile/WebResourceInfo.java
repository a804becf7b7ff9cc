/*
 * Holds one web resource of the VPN profile: its display and access attributes, its SSO
 * credentials and its list of short links. isWebResourceValid accepts a resource when authority is
 * nonzero, status is exactly 1 and display is nonzero. addShortCutInfoToVpnProfileWebResource
 * turns each short link of a group resource into its own WebResourceInfo and appends it to a list
 * the caller supplies. The short-link list is shared through getWebShortCut and changed by
 * addWebShortCut and clearData. The mIsShortCutExist flag changes only through its setter.
 */
package com.elnerel.etrust.sdk.data.profile;

import com.elnerel.etrust.sdk.DebugLog;
import com.elnerel.etrust.sdk.LoggingBuilder;
import com.elnerel.etrust.sdk.StringBuilderFactory;
import com.elnerel.etrust.sdk.WebShortCutInfo;

import java.util.ArrayList;

/**
 * VpnProfile 保存Web资源的各个属性
 */
public class WebResourceInfo {
    private int mDisplay; // 是否显示

    private String mIcon;

    private String mName; // 资源名字

    private String mDisplayName; // 显示名称

    private String mNotice;

    private String mProtocol;

    private int mPort;

    private String mAddr;

    private String gateway; // 所属网关

    private String mUri;

    private int mAuthority; // 授权

    private String mMapid;

    private int mStatus; // 资源状态

    private String mSsoName; // sso的username
    private String mSsoPwd; // sso的password
    private int mSsoType; // sso类型
    private int mSsoModifiable; // sso username和password是否可修改的
    /**
     * Starts at 1. Entries built by addShortCutInfoToVpnProfileWebResource keep this default
     * because they never call setIconId.
     */
    private int mIconId = 1;
    private boolean mIsGroupShortCutResource = false; // 是否是组的短链接资源   默认不是组的
    /**
     * Created once with the object. It is changed in place by addWebShortCut and clearData and is
     * never reassigned.
     */
    private ArrayList<WebShortCutInfo> mWebShortCut = new ArrayList<WebShortCutInfo>();

    /**
     * Independent of mWebShortCut. Neither adding short links nor calling clearData changes this
     * flag.
     */
    private boolean mIsShortCutExist = false; // 是否有短链接

    /**
     * Does not read this instance's fields. For each short link of map, it appends a new entry to
     * resourceList with the given mapid, the link's path as the URI, and the name built as link
     * name + "(" + group + ")". For example, a link named "Mail" in group "HQ" becomes "Mail(HQ)".
     * It copies authority, status and display from map, so each new entry passes
     * isWebResourceValid exactly when map would. Address, gateway, port, protocol and SSO fields
     * are not copied. An empty short-link list adds nothing.
     */
    public void addShortCutInfoToVpnProfileWebResource(
            ArrayList<WebResourceInfo> resourceList, WebResourceInfo map,
            String mapGroupName, String mapid) {
        ArrayList<WebShortCutInfo> list = map.getWebShortCut();
        for (int i = 0; i < list.size(); i++) {
            WebResourceInfo webResource = new WebResourceInfo();
            webResource.setMapid(mapid);
            webResource.setUri(list.get(i).path);
            webResource.setName(list.get(i).name + "(" + mapGroupName + ")");
            webResource.setAuthority(map.getAuthority());
            webResource.setStatus(map.getStatus());
            webResource.setDisplay(map.getDisplay());

            webResource.setIsGroupShortCutResource(true);
            resourceList.add(webResource);
        }
    }

    public void addWebShortCut(WebShortCutInfo item) {
        this.mWebShortCut.add(item);
    }

    /**
     * Empties only the short-link list. All other fields, including mIsShortCutExist, keep their
     * values.
     */
    public void clearData() {
        this.mWebShortCut.clear();
    }

    public String getAddr() {
        return this.mAddr;
    }

    public int getAuthority() {
        return this.mAuthority;
    }

    public int getDisplay() {
        return this.mDisplay;
    }

    public String getDisplayName() {
        return this.mDisplayName;
    }

    public String getGateway() {
        return this.gateway;
    }

    public String getIcon() {
        return this.mIcon;
    }

    public int getIconId() {
        return this.mIconId;
    }

    public boolean isGroupShortCutResource() {
        return this.mIsGroupShortCutResource;
    }

    public boolean isShortCutExist() {
        return this.mIsShortCutExist;
    }

    public String getMapid() {
        return this.mMapid;
    }

    public String getName() {
        return this.mName;
    }

    public String getNotice() {
        return this.mNotice;
    }

    public int getPort() {
        return this.mPort;
    }

    public String getProtocol() {
        return this.mProtocol;
    }

    public int getSsoModifiable() {
        return this.mSsoModifiable;
    }

    public String getSsoName() {
        return this.mSsoName;
    }

    public String getSsoPwd() {
        return this.mSsoPwd;
    }

    public int getSsoType() {
        return this.mSsoType;
    }

    public int getStatus() {
        return this.mStatus;
    }

    public String getUri() {
        return this.mUri;
    }

    /**
     * Returns the live list, not a copy. Changes the caller makes to it change this resource, and
     * addShortCutInfoToVpnProfileWebResource iterates it.
     */
    public ArrayList<WebShortCutInfo> getWebShortCut() {
        return this.mWebShortCut;
    }

    /**
     * Example: authority 2, status 1 and display 1 gives true. Status 2, or display 0, gives
     * false. Unlike WebvpnResourceInfo.webvpnResourceValid, any nonzero authority passes here.
     */
    public boolean isWebResourceValid() {
        if (getAuthority() != 0 && getStatus() == 1 && getDisplay() != 0) {
            return true;
        }
        return false;
    }

    /**
     * Nested LoggingBuilder.appendAndLog calls each take the builder, a field and the next label.
     * The innermost call handles name and the outermost handles uri, then status is appended.
     * Authority goes on a second line, followed by one line for each short link. The SSO name and
     * password are not logged.
     */
    public void printWebResourceInfo() {
        int size = this.mWebShortCut.size();
        DebugLog.log(LoggingBuilder.appendAndLog(
                LoggingBuilder.appendAndLog(
                        LoggingBuilder.appendAndLog(
                                LoggingBuilder.appendAndLog(
                                        LoggingBuilder.appendAndLog(
                                                StringBuilderFactory.newBuilder("name             :"), mName, "gateway          :"), gateway, "addr             :"), mAddr, "mapid            :"), mMapid, "url              :"),
                this.mUri, "status           :").append(this.mStatus).toString());

        DebugLog.log("authority        :" + this.mAuthority);
        for (int i = 0; i < size; i++) {
            WebShortCutInfo item = this.mWebShortCut.get(i);
            DebugLog.log(LoggingBuilder.appendAndLog(new StringBuilder()
                    .append("--------->  name:"), item.name, "--------->  path:").append(item.path).toString());
        }
    }

    public void setAddr(String addr) {
        this.mAddr = addr;
    }

    public void setAuthority(int authority) {
        this.mAuthority = authority;
    }

    public void setDisplay(int display) {
        this.mDisplay = display;
    }

    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setIcon(String icon) {
        this.mIcon = icon;
    }

    public void setIconId(int iconId) {
        this.mIconId = iconId;
    }

    /**
     * Set to true for entries created from a group's short links.
     */
    public void setIsGroupShortCutResource(
            boolean isGroupShortCutResource) {
        this.mIsGroupShortCutResource = isGroupShortCutResource;
    }

    public void setIsShortCutExist(boolean isshortcutexist) {
        this.mIsShortCutExist = isshortcutexist;
    }

    public void setMapid(String mapid) {
        this.mMapid = mapid;
    }

    public void setName(String name) {
        this.mName = name;
    }

    public void setNotice(String notice) {
        this.mNotice = notice;
    }

    public void setPort(int port) {
        this.mPort = port;
    }

    public void setProtocol(String protocol) {
        this.mProtocol = protocol;
    }

    public void setSsoModifiable(int ssoModifiable) {
        this.mSsoModifiable = ssoModifiable;
    }

    public void setSsoName(String ssoName) {
        this.mSsoName = ssoName;
    }

    public void setSsoPwd(String ssoPwd) {
        this.mSsoPwd = ssoPwd;
    }

    public void setSsoType(int ssotype) {
        this.mSsoType = ssotype;
    }

    public void setStatus(int status) {
        this.mStatus = status;
    }

    public void setUri(String url) {
        this.mUri = url;
    }
}

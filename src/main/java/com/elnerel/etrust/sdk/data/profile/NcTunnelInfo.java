/*
 * Describes one tunnel entry of a gateway profile: its display and permission fields, command and
 * negotiation settings, a list of SecureRouteInfo route sets, and the tunnel's current state and
 * error state. GatewayProfile keeps these in its tunnel list, looks them up by name, and filters
 * them by display and status. It calls clearData and printNcTunnelInfo on each one when it clears
 * or logs itself. Apart from clearData, which empties the route sets, and the logging method, the
 * members only store and return values.
 */
package com.elnerel.etrust.sdk.data.profile;

import com.elnerel.etrust.sdk.DebugLog;
import com.elnerel.etrust.sdk.LoggingBuilder;
import com.elnerel.etrust.sdk.SecureRouteInfo;
import com.elnerel.etrust.sdk.StringBuilderFactory;
import com.elnerel.etrust.sdk.logic.TunnelStateManager.TunnelErrorState;
import com.elnerel.etrust.sdk.logic.TunnelStateManager.TunnelState;

import java.util.ArrayList;

public class NcTunnelInfo {
    /**
     * Route type values. A new instance starts as SECURE_ROUTE_TYPE_CUSTOM, and setSecureRouteType
     * stores any int without checking it against these constants.
     */
    public static final int SECURE_ROUTE_TYPE_CUSTOM = 1;
    public static final int SECURE_ROUTE_TYPE_ADDRGRP = 2;
    public static final int SECURE_ROUTE_TYPE_DOMAIN = 4;

    private int secureRouteType = SECURE_ROUTE_TYPE_CUSTOM;
    /**
     * A fresh tunnel starts DISABLED with NO_ERROR and changes only through setTunnelState and
     * setTunnelErrorState.
     */
    private TunnelState mTunnelState = TunnelState.DISABLED;
    private TunnelErrorState mTunnelErrorState = TunnelErrorState.NO_ERROR;
    /**
     * Created once and never reassigned, so getSecureRouteInfo returns this same list and
     * additions through it or through addSecureRouteInfo land in one place.
     */
    private ArrayList<SecureRouteInfo> mSecureRouteInfo = new ArrayList<SecureRouteInfo>();
    private int status;
    private int display;
    private String cmd;
    private int authority;
    private int family;
    private String icon;
    private int negotiateMode;
    private String notice;
    private String mDisplayName;

    private int enable_workspace;
    private String gateway;
    private String mName;
    private String mapid;

    public NcTunnelInfo() {
    }

    public void addSecureRouteInfo(SecureRouteInfo info) {
        mSecureRouteInfo.add(info);
    }

    /**
     * Empties routes, ranges and excludeRanges of each route set, then drops the sets; scalar
     * fields, names and the tunnel states keep their values.
     */
    public void clearData() {
        for (SecureRouteInfo info : mSecureRouteInfo) {
            info.routes.clear();
            info.ranges.clear();
            info.excludeRanges.clear();
        }

        mSecureRouteInfo.clear();
    }

    public int getAuthority() {
        return authority;
    }

    public String getCmd() {
        return cmd;
    }

    public int getDisplay() {
        return display;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public int getEnable_workspace() {
        return enable_workspace;
    }

    public int getFamily() {
        return family;
    }

    public String getGateway() {
        return gateway;
    }

    public String getIcon() {
        return icon;
    }

    public String getMapid() {
        return mapid;
    }

    public String getName() {
        return mName;
    }

    public int getNegotiateMode() {
        return negotiateMode;
    }

    public String getNotice() {
        return notice;
    }

    public ArrayList<SecureRouteInfo> getSecureRouteInfo() {
        return mSecureRouteInfo;
    }

    public int getSecureRouteType() {
        return secureRouteType;
    }

    public int getStatus() {
        return status;
    }

    public TunnelErrorState getTunnelErrorState() {
        return mTunnelErrorState;
    }

    public TunnelState getTunnelState() {
        return mTunnelState;
    }

    /**
     * Logs the header fields first, then every route, range, exclude route and exclude range of
     * each route set in list order, one line each.
     */
    public void printNcTunnelInfo() {
        DebugLog.log(LoggingBuilder.appendAndLog(
                LoggingBuilder.appendAndLog(
                        LoggingBuilder.appendAndLog(
                                StringBuilderFactory.newBuilder("Tunnel name      :"),
                                mName,
                                "Gateway          :"),
                        gateway,
                        "Mapid            :"),
                mapid,
                "NegotiateMode    :").append(negotiateMode).toString());
        DebugLog.log("family           :" + family);
        DebugLog.log("status           :" + status);
        DebugLog.log("Dislay           :" + display);
        DebugLog.log(LoggingBuilder.appendAndLog(
                new StringBuilder().append("Cmd              :"),
                cmd,
                "Authority        :").append(authority).toString());
        DebugLog.log("SecureRouteType  :" + secureRouteType);

        // The route sets are walked in insertion order, and within each set the four lists are
        // logged one after another.
        for (SecureRouteInfo info : mSecureRouteInfo) {
            Object[] route = info.routes.toArray();

            for (Object saa : route) {
                DebugLog.log("            route:" + saa);
            }

            Object[] range = info.ranges.toArray();

            for (Object saa : range) {
                DebugLog.log("            range:" + saa);
            }

            Object[] eroute = info.excludeRoutes.toArray();

            for (Object saa : eroute) {
                DebugLog.log("            excludeRoute:" + saa);
            }

            Object[] era = info.excludeRanges.toArray();

            for (Object saa : era) {
                DebugLog.log("            excludeRange:" + saa);
            }
        }
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setDisplay(int display) {
        this.display = display;
    }

    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

    public void setEnable_workspace(int enable_workspace) {
        this.enable_workspace = enable_workspace;
    }

    public void setFamily(int family) {
        this.family = family;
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
        this.mName = name;
    }

    public void setNegotiateMode(int negotiateMode) {
        this.negotiateMode = negotiateMode;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public void setSecureRouteType(int type) {
        this.secureRouteType = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTunnelErrorState(TunnelErrorState state) {
        this.mTunnelErrorState = state;
    }

    public void setTunnelState(TunnelState state) {
        this.mTunnelState = state;
    }
}

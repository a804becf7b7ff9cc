package com.elnerel.etrust.sdk;

import java.util.ArrayList;

/**
 * A TCPUDP_RESOURCE of the profile: name, gateway, map id, port, status, authority, the
 * enable_workspace flag, and its IP addresses and domain names.
 */
public class GatewayConfig {
    public String name;
    public String gateway;
    public String mapId;
    public String port;
    public boolean enabled;
    public int statusCode;
    public int authority;
    public int flags;
    public boolean groupResource;
    public ArrayList<IpAddressInfo> addresses = new ArrayList<IpAddressInfo>();
    public ArrayList<String> domainNames = new ArrayList<String>();

    public void dump() {
        DebugLog.log("--------->  name:" + name);
        DebugLog.log("--------->  gateway:" + gateway);
        DebugLog.log("--------->  mapid:" + mapId);
        DebugLog.log("--------->  port:" + port);
        DebugLog.log("--------->  display:" + enabled);
        DebugLog.log("--------->  status:" + statusCode);
        DebugLog.log("--------->  authority:" + authority);
        DebugLog.log("--------->  enable_workspace:" + flags);
        DebugLog.log("--------->  group:" + groupResource);
        for (IpAddressInfo info : addresses) {
            DebugLog.log("--------->  addr:" + info.address);
        }
        for (String domain : domainNames) {
            DebugLog.log("--------->  domain:" + domain);
        }
    }
}

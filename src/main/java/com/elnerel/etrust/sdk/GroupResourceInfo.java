package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.data.profile.WebResourceInfo;

import java.util.ArrayList;

/**
 * A GROUP_RESOURCE of the profile: its web members (resourceType 1) or TCP/UDP members
 * (resourceType 2).
 */
public class GroupResourceInfo {
    public String name;
    public String gateway;
    public String mapId;
    public int status;
    public int authority;
    public int resourceType;
    public ArrayList<WebResourceInfo> webResources = new ArrayList<WebResourceInfo>();
    public ArrayList<GatewayConfig> tcpResources = new ArrayList<GatewayConfig>();
}

package com.elnerel.etrust.sdk;

/**
 * A HOST_ITEM of the profile's DNS_INFO: a host name and its IPv4 and IPv6 addresses.
 */
public class HostItemInfo {
    public String host;
    public String ip;
    public String ipv6;

    public HostItemInfo(String host, String ip, String ipv6) {
        this.host = host;
        this.ip = ip;
        this.ipv6 = ipv6;
    }
}

package com.elnerel.etrust.sdk;

/**
 * An INTRANET_LIST item: an intranet network by address and mask.
 */
public class IntranetInfo {
    public String ip;
    public String netmask;

    public IntranetInfo(String ip, String netmask) {
        this.ip = ip;
        this.netmask = netmask;
    }
}

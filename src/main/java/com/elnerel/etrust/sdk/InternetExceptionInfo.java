package com.elnerel.etrust.sdk;

/**
 * An INTERNET_EXCEPTION_LIST item: a network by address and mask.
 */
public class InternetExceptionInfo {
    public String ip;
    public String netmask;

    public InternetExceptionInfo(String ip, String netmask) {
        this.ip = ip;
        this.netmask = netmask;
    }
}

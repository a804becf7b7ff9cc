package com.elnerel.etrust.sdk;

/**
 * One IP address of a TCP/UDP resource.
 */
public class IpAddressInfo {
    public String address;
}

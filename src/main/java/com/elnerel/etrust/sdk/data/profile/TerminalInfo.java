/*
 * Holds one terminal record, with its hardware hash, IMEI, host, IP, MAC, manufacturer, OS type,
 * state and last login time. Three setters (host, IMEI and manufacturer) pass their input through
 * Utils.decryptionBase64 and store the result as a new String, so their getters return the decoded
 * form. The other fields are stored exactly as passed.
 */
package com.elnerel.etrust.sdk.data.profile;

import com.elnerel.etrust.sdk.tools.Utils;

public class TerminalInfo {
    /**
     * hardwareHash, ip and mac are kept as given, with no decoding step, unlike host, IMEI and
     * manufacturer.
     */
    private String hardwareHash;

    private String IMEI;

    private String host;

    private String ip;

    private long lastLoginTime;

    private String mac;

    private String manufacturer;

    private int osType;

    private int state;

    public String getHardwareHash() {
        return this.hardwareHash;
    }

    public String getHost() {
        return this.host;
    }

    public String getIMEI() {
        return this.IMEI;
    }

    public String getIp() {
        return this.ip;
    }

    public long getLastLoginTime() {
        return this.lastLoginTime;
    }

    public String getMac() {
        return this.mac;
    }

    public String getManufacturer() {
        return this.manufacturer;
    }

    public int getOsType() {
        return this.osType;
    }

    public int getState() {
        return this.state;
    }

    public void setHardwareHash(String hardwareHash) {
        this.hardwareHash = hardwareHash;
    }

    /**
     * The argument is decoded before it is stored, so passing a value that was already decoded
     * goes through Utils.decryptionBase64 a second time. The same applies to setIMEI and
     * setManufacturer.
     */
    public void setHost(String host) {
        this.host = new String(Utils.decryptionBase64(host));
    }

    public void setIMEI(String imei) {
        this.IMEI = new String(Utils.decryptionBase64(imei));
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = new String(Utils.decryptionBase64(manufacturer));
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public void setState(int state) {
        this.state = state;
    }
}

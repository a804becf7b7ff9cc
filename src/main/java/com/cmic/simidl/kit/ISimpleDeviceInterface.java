/*
 * Device contract: configure an AID, then execute command strings that return response strings.
 */
package com.cmic.simidl.kit;

public interface ISimpleDeviceInterface {
    void configAID(String aid);

    String execute(String exeStr) throws Exception;
}

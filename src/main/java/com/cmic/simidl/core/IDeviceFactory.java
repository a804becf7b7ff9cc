/*
 * A single-method factory that returns an ISimDevice for a device name string.
 */
package com.cmic.simidl.core;

public interface IDeviceFactory {
    ISimDevice make(String deviceName);
}

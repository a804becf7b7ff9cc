/*
 * Supplies device names as a list of strings through one method.
 */
package com.cmic.simidl.core;

import java.util.List;

public interface IDeviceScanner {
    List<String> getDeviceNames();
}

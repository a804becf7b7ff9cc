package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthService;

/**
 * Holds a controller's settings until the hardware mark is known, then hands both to the engine:
 * the mark (setHardId) and the controller (setControllerInfo). It listens for one mark only.
 * AuthClient.setControllerInfo fills the fields in the engine's order: controller address, port,
 * SPA switch, seed and seed id.
 */
public class HardwareMarkReceiver implements LVSDPService.getHardwareMarkListener {
    public String hardId;
    public int controllerType;
    public boolean controllerEnabled;
    public String controllerHost;
    public String controllerVersion;

    @Override
    public void getHardwareMarkCallback(String hardwareHash) {
        LVSDPService.getInstance().unregisterGetHardwareMarkListener(this);
        AuthService.setHardId(hardwareHash);
        AuthService.setControllerInfo(hardId, controllerType, controllerEnabled, controllerHost, controllerVersion);
    }
}

/*
 * Builds an authentication request whose single argument is the device name read through
 * HardwareInfoCollector.
 */
package com.elnerel.etrust.sdk;

import android.content.Context;

import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.sdk.logic.HardwareInfoCollector;

public class DeviceInfoRequest extends AuthRequest{
    public DeviceInfoRequest(Context context){
        this.setAuthState(AuthStateManager.AuthState.BEGIN_TO_AUTH);
        HardwareInfoCollector hardwareInfoCollector = new HardwareInfoCollector(context);
        // Collection runs synchronously inside the constructor, before getDeviceName is read.
        hardwareInfoCollector.collectHardwareInfo();
        String deviceInfo = hardwareInfoCollector.getDeviceName();
        this.setArgs(new Object[]{deviceInfo});
        // Replaces the stage 1 set by the AuthRequest constructor, which always runs first.
        this.setStage(22);
    }
}

package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * SIM quick login (stage 17).
 */
public class SimQuickAuth extends AuthRequest {
    public SimQuickAuth(String username, String verifyCode, boolean firstLogin) {
        setAuthState(AuthStateManager.AuthState.BEGIN_TO_SIMQUICK_AUTH);
        setStarted(firstLogin);
        setArgs(new Object[]{username, verifyCode});
        setStage(17);
    }
}

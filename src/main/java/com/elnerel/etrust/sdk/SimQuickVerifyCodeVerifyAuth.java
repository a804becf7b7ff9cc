package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Checks the SIM quick login image code (stage 59).
 */
public class SimQuickVerifyCodeVerifyAuth extends AuthRequest {
    public SimQuickVerifyCodeVerifyAuth(String verifyCode) {
        setAuthState(AuthStateManager.AuthState.BEGIN_TO_VERIFICATION_CODE_AUTH);
        setArgs(new Object[]{verifyCode});
        setStage(59);
    }
}

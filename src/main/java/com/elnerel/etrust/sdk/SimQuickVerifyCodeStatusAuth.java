package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Asks whether SIM quick login needs an image code (stage 58).
 */
public class SimQuickVerifyCodeStatusAuth extends AuthRequest {
    public SimQuickVerifyCodeStatusAuth() {
        setAuthState(AuthStateManager.AuthState.GET_VERIFICATION_CODE_STATE);
        setArgs(new Object[]{});
        setStage(58);
    }
}

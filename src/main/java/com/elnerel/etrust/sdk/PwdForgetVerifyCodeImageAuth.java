package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Asks for the image code of the forgotten-password form (stage 38).
 */
public class PwdForgetVerifyCodeImageAuth extends AuthRequest {
    public PwdForgetVerifyCodeImageAuth() {
        setAuthState(AuthStateManager.AuthState.BEGIN_GET_VERIFICATION_CODE_IMAGE);
        setArgs(new Object[]{});
        setStage(38);
    }
}

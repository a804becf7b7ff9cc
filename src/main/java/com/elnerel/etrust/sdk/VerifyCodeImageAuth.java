package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Asks for the login image verification code (stage 7).
 */
public class VerifyCodeImageAuth extends AuthRequest {
    public VerifyCodeImageAuth() {
        setAuthState(AuthStateManager.AuthState.BEGIN_GET_VERIFICATION_CODE_IMAGE);
        setArgs(new Object[]{});
        setStage(7);
    }
}

package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Asks for an image verification code outside the login form (stage 62).
 */
public class VerifyCodeImageCommonAuth extends AuthRequest {
    public VerifyCodeImageCommonAuth() {
        setAuthState(AuthStateManager.AuthState.BEGIN_GET_VERIFICATION_CODE_IMAGE);
        setArgs(new Object[]{});
        setStage(62);
    }
}

package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Checks the typed image verification code (stage 8).
 */
public class VerifyCodeVerifyAuth extends AuthRequest {
    public VerifyCodeVerifyAuth(String verifyCode) {
        setAuthState(AuthStateManager.AuthState.BEGIN_TO_VERIFICATION_CODE_AUTH);
        setArgs(new Object[]{verifyCode});
        setStage(8);
    }
}

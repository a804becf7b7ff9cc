package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Sends the forgotten-password SMS code (stage 39).
 */
public class PwdForgetSendSmsAuth extends AuthRequest {
    public PwdForgetSendSmsAuth(String username, String verifyCode) {
        setAuthState(AuthStateManager.AuthState.ETRUST_BEGIN_PWDFORGET_SENDSMC);
        setArgs(new Object[]{username, verifyCode});
        setStage(39);
    }
}

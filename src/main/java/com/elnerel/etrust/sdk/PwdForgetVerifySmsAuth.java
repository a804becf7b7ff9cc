package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Checks the forgotten-password SMS code (stage 40).
 */
public class PwdForgetVerifySmsAuth extends AuthRequest {
    public PwdForgetVerifySmsAuth(String sms) {
        setAuthState(AuthStateManager.AuthState.ETRUST_BEGIN_PWDFORGET_VERIFYSMC);
        setArgs(new Object[]{sms});
        setStage(40);
    }
}

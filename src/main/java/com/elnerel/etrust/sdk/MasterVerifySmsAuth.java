package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Checks the administrator's SMS code (stage 61).
 */
public class MasterVerifySmsAuth extends AuthRequest {
    public MasterVerifySmsAuth(String sms) {
        setAuthState(AuthStateManager.AuthState.BEGIN_TO_SMS_AUTH);
        setArgs(new Object[]{sms});
        setStage(61);
    }
}

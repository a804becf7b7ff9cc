package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Checks the SMS code (stage 20).
 */
public class SmsAuth extends AuthRequest {
    public SmsAuth(String sms, boolean verifyUserIdentity) {
        setAuthState(AuthStateManager.AuthState.BEGIN_TO_SMS_AUTH);
        setFinished(verifyUserIdentity);
        setArgs(new Object[]{sms});
        setStage(20);
    }
}

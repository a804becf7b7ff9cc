package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Asks the controller to send the administrator's SMS code (stage 60).
 */
public class MasterSendSmsAuth extends AuthRequest {
    public MasterSendSmsAuth(String username, String verifyCode, boolean firstLogin) {
        setAuthState(AuthStateManager.AuthState.BEGIN_TO_SEND_SMS_REQUEST);
        setStarted(firstLogin);
        setArgs(new Object[]{username, verifyCode});
        setStage(60);
    }
}

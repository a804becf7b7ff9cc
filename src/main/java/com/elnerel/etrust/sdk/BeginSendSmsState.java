package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Asks the controller to send the SMS code (stage 16).
 */
public class BeginSendSmsState extends AuthRequest {
    public BeginSendSmsState() {
        setAuthState(AuthStateManager.AuthState.BEGIN_TO_SEND_SMS_REQUEST);
        setArgs(new Object[]{});
        setStage(16);
    }
}

package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Renews the external key's certificate (stage 29).
 */
public class DelayCertAuth extends AuthRequest {
    public DelayCertAuth(String pin, int applicationNum, int containerNum) {
        setAuthState(AuthStateManager.AuthState.ETRUST_BEGIN_DELAY_CERT);
        setArgs(new Object[]{pin, Integer.toString(applicationNum), Integer.toString(containerNum)});
        setStage(29);
    }
}

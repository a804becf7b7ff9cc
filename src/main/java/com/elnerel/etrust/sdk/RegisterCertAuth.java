package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Registers the external key's certificate (stage 28).
 */
public class RegisterCertAuth extends AuthRequest {
    public RegisterCertAuth(String pin) {
        setAuthState(AuthStateManager.AuthState.ETRUST_BEGIN_REGISTER_CERT);
        setArgs(new Object[]{pin});
        setStage(28);
    }
}

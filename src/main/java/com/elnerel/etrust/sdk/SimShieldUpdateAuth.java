package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Updates the SIM shield registration (stage 50).
 */
public class SimShieldUpdateAuth extends AuthRequest {
    public SimShieldUpdateAuth() {
        setAuthState(AuthStateManager.AuthState.ETRUST_BEGIN_SIMSHIELD_UPDATE);
        setArgs(new Object[]{});
        setStage(50);
    }
}

package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * SIM shield login (stage 49).
 */
public class SimShieldLoginAuth extends AuthRequest {
    public SimShieldLoginAuth(String username, boolean firstLogin) {
        setAuthState(AuthStateManager.AuthState.ETRUST_BEGIN_SIMSHIELD_LOGIN);
        setStarted(firstLogin);
        setArgs(new Object[]{username});
        setStage(49);
    }
}

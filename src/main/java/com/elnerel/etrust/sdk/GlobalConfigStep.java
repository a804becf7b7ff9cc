package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Fetches the controller's global and portal configuration (stage 1, no arguments).
 */
public class GlobalConfigStep extends AuthRequest {
    public GlobalConfigStep() {
        setAuthState(AuthStateManager.AuthState.ETRUST_BEGIN_GET_GLOBALCONFIG);
        setArgs(new Object[]{});
        setStage(1);
    }
}

package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Deletes a terminal by its hardware hash (stage 43).
 */
public class DeleteTerminalInfoAuth extends AuthRequest {
    public DeleteTerminalInfoAuth(String hardwareHash) {
        setAuthState(AuthStateManager.AuthState.ETRUST_BEGIN_DELETE_TERMINALINFO);
        setArgs(new Object[]{hardwareHash});
        setStage(43);
    }
}

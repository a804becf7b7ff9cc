package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Logs out (stage 30: AuthService.startAuth calls userLogout for it).
 */
public class LogoutAuth extends AuthRequest {
    public LogoutAuth() {
        setAuthState(AuthStateManager.AuthState.ETRUST_START_LOGOUT);
        setArgs(new Object[]{});
        setStage(30);
    }
}

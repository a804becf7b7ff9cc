package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Password login (stage 10).
 */
public class UsernamePasswordAuth extends AuthRequest {
    public UsernamePasswordAuth(String username, String password, boolean firstLogin, boolean verifyUserIdentity) {
        setAuthState(AuthStateManager.AuthState.BEGIN_TO_PASSWORD_AUTH);
        setStarted(firstLogin);
        setFinished(verifyUserIdentity);
        setArgs(new Object[]{username, password});
        setStage(10);
    }
}

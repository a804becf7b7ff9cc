package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Saves the SSO credentials of a resource (stage 26).
 */
public class ModifySsoAuth extends AuthRequest {
    public ModifySsoAuth(String mapid, String username, String password) {
        setAuthState(AuthStateManager.AuthState.MODIFY_SSO);
        setArgs(new Object[]{mapid, username, password});
        setStage(26);
    }
}

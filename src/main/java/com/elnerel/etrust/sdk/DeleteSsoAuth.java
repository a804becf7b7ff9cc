package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Deletes the SSO credentials of a resource (stage 27).
 */
public class DeleteSsoAuth extends AuthRequest {
    public DeleteSsoAuth(String mapid) {
        setAuthState(AuthStateManager.AuthState.DELETE_SSO);
        setArgs(new Object[]{mapid});
        setStage(27);
    }
}

package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Operator one-click / mobile token login (stage 51).
 */
public class MobileTokenAuth extends AuthRequest {
    public MobileTokenAuth(String token, boolean firstLogin) {
        setAuthState(AuthStateManager.AuthState.BEGIN_TO_MOBILETOKEN_AUTH);
        setStarted(firstLogin);
        setArgs(new Object[]{token});
        setStage(51);
    }
}

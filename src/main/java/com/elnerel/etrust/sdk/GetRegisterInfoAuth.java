package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Fetches the terminal registration form (stage 21).
 */
public class GetRegisterInfoAuth extends AuthRequest {
    public GetRegisterInfoAuth() {
        setAuthState(AuthStateManager.AuthState.BEGIN_TO_GET_REGISTERINFO_AUTH);
        setArgs(new Object[]{});
        setStage(21);
    }
}

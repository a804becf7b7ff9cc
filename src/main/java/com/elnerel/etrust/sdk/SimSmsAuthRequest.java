/*
 * Builds a request that is never marked started, with the BEGIN_TO_SIMSMS_AUTH state, one string
 * argument and stage 18.
 */
package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

public class SimSmsAuthRequest extends AuthRequest {
    public SimSmsAuthRequest(String str) {
        setStarted(false);
        setAuthState(AuthStateManager.AuthState.BEGIN_TO_SIMSMS_AUTH);
        setArgs(new Object[]{str});
        setStage(18);
    }
}

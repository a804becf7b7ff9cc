/*
 * Builds an auth request for the dynamic-token step: it sets that auth state and stage 19, and
 * carries the JSON string as its only argument.
 */
package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

public class DynamicTokenRequest extends AuthRequest {

    public DynamicTokenRequest(String json) {
        this.setAuthState(AuthStateManager.AuthState.BEGIN_TO_DYNAMICTOKEN_AUTH);
        this.setStage(19);
        this.setArgs(new Object[]{json});
    }
}

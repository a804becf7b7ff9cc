/*
 * Creates an AuthRequest, not yet started, in state ETRUST_BEGIN_SIMSHIELD_REGISTER at stage 48,
 * without setting any arguments.
 */
package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

public class SimShieldRegisterRequest extends AuthRequest {
    public SimShieldRegisterRequest(){
        setStarted(false);
        setAuthState(AuthStateManager.AuthState.ETRUST_BEGIN_SIMSHIELD_REGISTER);
        setStage(48);
    }
}

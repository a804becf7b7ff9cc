/*
 * Creates an AuthRequest, not yet started, in state ETRUST_BEGIN_PWDFORGET_RESET at stage 41, with
 * the uuid as its only argument.
 */
package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

public class PwdForgetResetRequest extends AuthRequest {
    public PwdForgetResetRequest(String uuid){
        setStarted(false);
        setAuthState(AuthStateManager.AuthState.ETRUST_BEGIN_PWDFORGET_RESET);
        setArgs(new Object[]{uuid});
        setStage(41);
    }
}

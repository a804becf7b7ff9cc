/*
 * A request preset at construction to the verification-code auth state, stage 6, and started.
 */
package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

public class GetVerificationCodeState extends AuthRequest {
    public GetVerificationCodeState() {
        super();
        setAuthState(AuthStateManager.AuthState.GET_VERIFICATION_CODE_STATE);
        setStage(6);
        setStarted(true);
    }
}

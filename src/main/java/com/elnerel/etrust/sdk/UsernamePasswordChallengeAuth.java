package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Answers the controller's password challenge (stage 11).
 */
public class UsernamePasswordChallengeAuth extends AuthRequest {
    public UsernamePasswordChallengeAuth(String challenge) {
        setAuthState(AuthStateManager.AuthState.BEGIN_TO_USERNAMEPASSWORD_CHALLENGE_AUTH);
        setArgs(new Object[]{challenge});
        setStage(11);
    }
}

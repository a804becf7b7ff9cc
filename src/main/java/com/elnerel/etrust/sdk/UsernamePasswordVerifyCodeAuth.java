package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Password login together with the image verification code (stage 9).
 */
public class UsernamePasswordVerifyCodeAuth extends AuthRequest {
    public UsernamePasswordVerifyCodeAuth(String username, String password, String verifyCode, boolean firstLogin, boolean verifyUserIdentity) {
        setAuthState(AuthStateManager.AuthState.BEGIN_TO_PASSWORD_AUTH);
        setStarted(firstLogin);
        setFinished(verifyUserIdentity);
        setArgs(new Object[]{username, password, verifyCode});
        setStage(9);
    }
}

package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Changes the password: stage 24 on the first login, stage 25 from the settings.
 */
public class PasswordChangeAuth extends AuthRequest {
    public PasswordChangeAuth(String oldPassword, String newPassword, boolean firstLogin) {
        setAuthState(firstLogin ? AuthStateManager.AuthState.BEGIN_TO_FIRSTLOGIN_MODIFYPASSWD : AuthStateManager.AuthState.MODIFY_PASSWD);
        setArgs(new Object[]{oldPassword, newPassword});
        setStage(firstLogin ? 24 : 25);
    }
}

package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Downloads the update APK (stage 57).
 */
public class UpdateApkState extends AuthRequest {
    public UpdateApkState() {
        setAuthState(AuthStateManager.AuthState.ETRUST_BEGIN_TO_UPDATE_GETAPK);
        setArgs(new Object[]{});
        setStage(57);
    }
}

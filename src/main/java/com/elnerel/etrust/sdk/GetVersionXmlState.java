package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Fetches the update's version XML (stage 56); errors are ignored when asked.
 */
public class GetVersionXmlState extends AuthRequest {
    public GetVersionXmlState(boolean ignoreError) {
        setAuthState(AuthStateManager.AuthState.ETRUST_BEGIN_TO_UPDATE_GETVERSIONXML);
        setRetryable(ignoreError);
        setArgs(new Object[]{});
        setStage(56);
    }
}

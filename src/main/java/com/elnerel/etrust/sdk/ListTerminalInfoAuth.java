package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

/**
 * Lists the user's terminals (stage 42); errors are ignored when asked.
 */
public class ListTerminalInfoAuth extends AuthRequest {
    public ListTerminalInfoAuth(boolean ignoreError) {
        setAuthState(AuthStateManager.AuthState.ETRUST_BEGIN_LIST_TERMINALINFO);
        setRetryable(ignoreError);
        setArgs(new Object[]{});
        setStage(42);
    }
}

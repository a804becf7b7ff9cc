/*
 * Builds a request that records the started flag, the BEGIN_TO_ENTERPRISE_WECHAT state, both
 * string arguments in order, and stage 55.
 */
package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.logic.AuthStateManager;

public class EnterpriseWechatAuthRequest extends AuthRequest {
    public EnterpriseWechatAuthRequest(String arg1, String arg2, boolean arg3) {
        super();
        this.setStarted(arg3);
        this.setAuthState(AuthStateManager.AuthState.BEGIN_TO_ENTERPRISE_WECHAT);
        this.setArgs(new Object[]{arg1, arg2});
        this.setStage(55);
    }
}

// Stand-in for the operator one-click SDK's TokenListener (com.cmic.sso).
package com.cmic.sso.sdk.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject result);
}

// Stand-in for the operator one-click SDK's GenTokenListener (com.cmic.gen).
package com.cmic.gen.sdk.auth;

import org.json.JSONObject;

public interface GenTokenListener {
    void onGetTokenComplete(int requestCode, JSONObject result);
}

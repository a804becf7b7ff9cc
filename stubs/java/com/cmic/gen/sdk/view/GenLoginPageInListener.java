// Stand-in for the operator one-click SDK's GenLoginPageInListener (com.cmic.gen).
package com.cmic.gen.sdk.view;

public interface GenLoginPageInListener {
    void onLoginPageInComplete(String resultCode);
}

package com.elnerel.etrust.sdk;

import android.util.Log;

import com.elnerel.etrust.sdk.sandbox.policy.Policy;
import com.elnerel.etrust.sdk.sandbox.policy.PolicyManger;

/**
 * The network-isolation sandbox (policy type 6). The tunnel itself is the native core's; here
 * the policy is only taken up and logged.
 */
public class SystemSandbox implements Lifecycle {
    public static class Holder {
        public static final SystemSandbox INSTANCE = new SystemSandbox();
    }

    @Override
    public void init() {
    }

    @Override
    public void update() {
        Policy policy = PolicyManger.getInstance().getPolicyByType(6);
        Log.i("NetworkSandBox", "network isolation enable is :" + policy.isEnable());
    }
}

/*
 * Keeps one policy per type number in a singleton's synchronized map. getPolicyByType returns a
 * stored policy first and otherwise builds, caches and returns a default, while updatePolicy
 * replaces the entry under a policy's own type. SingletonHolder delays creating the manager until
 * getInstance first reads it.
 */
package com.elnerel.etrust.sdk.sandbox.policy;

import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class PolicyManger {
    private static final String TAG = "PolicyManger";
    /**
     * Keys are the PolicyType numbers; each single call on the map is synchronized on the wrapper.
     */
    private final Map<Integer, Policy> mPolicyMap = Collections.synchronizedMap(new HashMap<Integer, Policy>());
    // 文件管控策略
    private FileIsolationPolicy mFileIsolationPolicy = getDefaultFilePolicy();

    private PolicyManger() {
    }

    public static PolicyManger getInstance() {
        return SingletonHolder.singleton;
    }

    private void initGetPolicyFromLocal() {
    }

    public ClipboardPolicy getDefaultClipboardPolicy() {
        return new ClipboardPolicy();
    }

    /**
     * Builds through the Builder, so enableCrypto is true and the allowed set is empty, then turns
     * enable off; the local name shadows the field, which this method leaves untouched.
     */
    public FileIsolationPolicy getDefaultFilePolicy() {
        FileIsolationPolicy mFileIsolationPolicy =
                new FileIsolationPolicy.Builder().create();
        mFileIsolationPolicy.enable = false;
        return mFileIsolationPolicy;
    }

    public ScreenShotPolicy getDefaultScreenShotPolicy() {
        ScreenShotPolicy mScreenShotPolicy = new ScreenShotPolicy.Builder().create();
        mScreenShotPolicy.setEnable(false);
        return mScreenShotPolicy;
    }

    /**
     * This default only sets mode 3 and, unlike the others, does not turn enable off, so it keeps
     * the enable value Policy starts with.
     */
    public ShareIsolationPolicy getDefaultSharePolicy() {
        ShareIsolationPolicy.Builder mShareIsolationPolicy = new ShareIsolationPolicy.Builder();
        mShareIsolationPolicy.setModel(3);
        return mShareIsolationPolicy.create();
    }

    public WaterMarkPolicy getDefaultWaterMarkPolicy() {
        WaterMarkPolicy mWaterMarkPolicy = new WaterMarkPolicy.Builder().create();
        mWaterMarkPolicy.setEnable(false);
        return mWaterMarkPolicy;
    }

    /**
     * On a miss the default is cached, so repeated calls for one type return the same object until
     * updatePolicy replaces it.
     */
    public Policy getPolicyByType(int type) {
        if (mPolicyMap.containsKey(type)) {
            return mPolicyMap.get(type);
        }
        Policy policy;
        switch (type) {
            case PolicyType.POLICY_ISOLATION_CLIPBOARD:
                policy = getDefaultClipboardPolicy();
                break;
            case PolicyType.POLICY_ISOLATION_FILE:
                policy = getDefaultFilePolicy();
                break;
            case PolicyType.POLICY_ANTI_SCREEN_SHOT:
                policy = getDefaultScreenShotPolicy();
                break;
            case PolicyType.POLICY_ISOLATION_SHARE:
                policy = getDefaultSharePolicy();
                break;
            case PolicyType.POLICY_WATER_MARK:
                policy = getDefaultWaterMarkPolicy();
                break;
            // Example: type 6, POLICY_ISOLATION_NETWORK, has no case and lands here, giving a bare
            // Policy with type 6 and enable false.
            default:
                policy = new Policy();
                policy.setType(type);
                policy.setEnable(false);
                break;
        }
        mPolicyMap.put(type, policy);
        return policy;
    }

    /**
     * A null policy is logged and ignored; otherwise it replaces any cached default or earlier
     * policy stored under its getType.
     */
    public void updatePolicy(Policy policy) {
        Log.i(TAG, "enter update policy");
        if (policy == null) {
            Log.e(TAG, "update policy failed, caused by input policy is empty");
            return;
        }
        int type = policy.getType();
        mPolicyMap.put(type, policy);
    }

    public static class SingletonHolder {
        private final static PolicyManger singleton = new PolicyManger();

        private SingletonHolder() {
        }
    }
}

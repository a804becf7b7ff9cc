/*
 * Marks a policy as anti-screenshot by type only; its Builder just constructs one with no
 * settings.
 */
package com.elnerel.etrust.sdk.sandbox.policy;

/**
 * @Description: 防止截图
 */

public class ScreenShotPolicy extends Policy {

    {
        type = PolicyType.POLICY_ANTI_SCREEN_SHOT;
    }

    public static class Builder {

        public ScreenShotPolicy create() {
            return new ScreenShotPolicy();
        }
    }
}

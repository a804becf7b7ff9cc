package com.elnerel.etrust.sdk.sandbox.policy;

/**
 * Base of the sandbox policies: the policy type (PolicyType) and whether it is on. A new policy
 * is off until setEnable(true).
 */
public class Policy {
    public int type;
    public boolean enable;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}

package com.elnerel.etrust.sdk;

/**
 * The activity-start handler of the share sandbox.
 */
public class ShareSandboxHolder extends ShareSandboxInvocationHandler {
    public final ShareIsolationHandler isolation;

    public ShareSandboxHolder(ShareIsolationHandler isolation) {
        this.isolation = isolation;
    }
}

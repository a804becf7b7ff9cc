package com.elnerel.etrust.sdk;

/**
 * The share sandbox's handler on the activity manager, where platforms before API 29 start
 * activities: the same start checks as on the activity task manager.
 */
public class HookHandler extends ShareSandboxHolder {
    public HookHandler(ShareIsolationHandler isolation) {
        super(isolation);
    }
}

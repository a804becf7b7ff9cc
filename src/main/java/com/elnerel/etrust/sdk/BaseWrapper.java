/*
 * Subclasses ShareSandboxHookHandler and keeps the given ShareIsolationHandler in wrapped.
 */
package com.elnerel.etrust.sdk;

public class BaseWrapper extends ShareSandboxHookHandler {
    public final ShareIsolationHandler wrapped;

    public BaseWrapper(ShareIsolationHandler base) {
        wrapped = base;
    }
}

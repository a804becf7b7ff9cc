package com.elnerel.etrust.sdk;

/**
 * The window-session handler of the screenshot sandbox.
 */
public class SandboxWindowHandler extends ScreenshotProtectionHandler {
    public final HandlerHolder holder;

    public SandboxWindowHandler(HandlerHolder holder) {
        this.holder = holder;
    }
}

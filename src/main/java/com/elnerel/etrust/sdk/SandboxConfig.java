package com.elnerel.etrust.sdk;

/**
 * Settings of the running sandbox: screenshotProtected is set once the screenshot sandbox has
 * hooked the window session, so its handler acts on window layouts from then on.
 */
public class SandboxConfig {
    /** The sandbox mode; 0 unless set. */
    public static int mode;

    public volatile boolean screenshotProtected;

    public static class SandboxHolder {
        public static final SandboxConfig config = new SandboxConfig();
    }
}

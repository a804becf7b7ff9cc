package com.elnerel.etrust.sdk;

/**
 * The launch hook from API 28: launches come as ActivityThread.H.EXECUTE_TRANSACTION messages
 * instead of LAUNCH_ACTIVITY.
 */
public class ModernHook extends LaunchActivityHandlerHook {
    @Override
    public void hook(InvocationHandlerBase invocationHandlerBase) {
        super.hook(invocationHandlerBase);
        try {
            launchActivityCode = Class.forName("android.app.ActivityThread$H").getField("EXECUTE_TRANSACTION").getInt(null);
        } catch (Exception e) {
            launchActivityCode = -1;
        }
    }
}

package com.elnerel.etrust.sdk;

import android.content.Context;

/**
 * Process checks.
 */
public final class ProcessUtil {
    private ProcessUtil() {
    }

    /** Whether this is the app's main process, the one named after the package. */
    public static boolean isMainProcess(Context context) {
        String name = ProcessVisibility.getCurrentProcessName(context);
        return name == null || name.equals(context.getPackageName());
    }
}

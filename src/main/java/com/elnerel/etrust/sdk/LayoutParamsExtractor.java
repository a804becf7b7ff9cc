package com.elnerel.etrust.sdk;

import android.view.WindowManager;

/**
 * Finds the window's layout params among the arguments of a window-session call.
 */
public final class LayoutParamsExtractor {
    private LayoutParamsExtractor() {
    }

    public static WindowManager.LayoutParams findLayoutParams(Object[] args) {
        if (args == null) {
            return null;
        }
        for (Object arg : args) {
            if (arg instanceof WindowManager.LayoutParams) {
                return (WindowManager.LayoutParams) arg;
            }
        }
        return null;
    }
}

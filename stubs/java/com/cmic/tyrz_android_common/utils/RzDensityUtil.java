// Stand-in for the operator SDKs' common screen helper (com.cmic.tyrz_android_common, served by no registry).
package com.cmic.tyrz_android_common.utils;

import android.content.Context;

public final class RzDensityUtil {
    private RzDensityUtil() {
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}

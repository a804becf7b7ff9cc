package com.elnerel.etrust.sdk;

import android.content.Context;
import android.util.TypedValue;

/**
 * Converts dp to whole pixels with the context's display density.
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int toPixels(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}

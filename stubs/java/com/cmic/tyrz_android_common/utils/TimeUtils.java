// Stand-in for the operator SDKs' common time helper (com.cmic.tyrz_android_common, served by no registry).
package com.cmic.tyrz_android_common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {
    private TimeUtils() {
    }

    /** Now as yyyyMMddHHmmssSSS. */
    public static String getCurrentTime() {
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
    }
}

/*
 * Maps the device's Build.BRAND to a small brand enum, and from there to a numeric id.
 */
package com.cmic.data.sdk.log;

import android.annotation.SuppressLint;
import android.os.Build;

@SuppressLint("NewApi")
public class DeviceBrand {

    public static enum Brand {
        UNKNOWN,
        SAMSUNG,
        HUAWEI
    }

    public static Brand detectBrand() {
        String manufacturer = Build.BRAND;
        // Matching ignores case, so "SAMSUNG" and "samsung" both give SAMSUNG; any unmatched brand
        // is UNKNOWN.
        if (manufacturer.equalsIgnoreCase("samsung")) return Brand.SAMSUNG;
        if (manufacturer.equalsIgnoreCase("Huawei")) return Brand.HUAWEI;

        return Brand.UNKNOWN;
    }


    /**
     * Example: HUAWEI gives 0, SAMSUNG gives 1, and UNKNOWN falls to -1.
     */
    public static int brandToId(Brand brand) {
        switch (brand) {
            case HUAWEI:
                return 0;
            case SAMSUNG:
                return 1;
            default:
                // UNKNOWN MODEL
                return -1;
        }
    }

    public static int getBrandId() {
        return brandToId(detectBrand());
    }

    public static String getBrandName() {
        String manufacturer = Build.BRAND;
        return manufacturer;
    }
}

// Stand-in for the operator SDKs' common preference helper (com.cmic.tyrz_android_common, served by no registry).
package com.cmic.tyrz_android_common.utils;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

/** One SharedPreferences file of the running application, by name. */
public final class SPUtils {
    private final String name;

    private SPUtils(String name) {
        this.name = name;
    }

    public static SPUtils getInstance(String name) {
        return new SPUtils(name);
    }

    private SharedPreferences preferences() {
        return ActivityThread.currentApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public void put(String key, String value) {
        put(key, value, false);
    }

    /** commit: write before returning, else in the background. */
    public void put(String key, String value, boolean commit) {
        SharedPreferences.Editor editor = preferences().edit().putString(key, value);
        if (commit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public void put(String key, int value) {
        preferences().edit().putInt(key, value).apply();
    }
}

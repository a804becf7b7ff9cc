// Stand-in for the tracking SDK's common ConcurrentBundle (com.cmic.tyrz_android_common, served by no registry).
package com.cmic.tyrz_android_common.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A string-keyed bundle that several threads may fill at once.
 */
public class ConcurrentBundle {
    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<String, Object>();

    public void putString(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public String getString(String key) {
        Object value = values.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** The live map (no null values). */
    public ConcurrentHashMap<String, Object> getValue() {
        return values;
    }

    @Override
    public ConcurrentBundle clone() {
        ConcurrentBundle copy = new ConcurrentBundle();
        copy.values.putAll(values);
        return copy;
    }
}

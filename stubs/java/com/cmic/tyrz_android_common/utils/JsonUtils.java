// Stand-in for the operator SDKs' common JSON helper (com.cmic.tyrz_android_common, served by no registry).
package com.cmic.tyrz_android_common.utils;

import java.util.Map;

import org.json.JSONObject;

public final class JsonUtils {
    private JsonUtils() {
    }

    /** The map as a JSON object text; null values are left out. */
    public static String getJsonFromObjectMap(Map map) {
        JSONObject json = new JSONObject();
        if (map != null) {
            for (Object key : map.keySet()) {
                try {
                    json.put(String.valueOf(key), map.get(key));
                } catch (Exception ignored) {
                }
            }
        }
        return json.toString();
    }
}

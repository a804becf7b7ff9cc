/*
 * Stores the bodies of failed event requests as a JSON array string under "key_cachedata" in the
 * "event_cache_file" preferences, capped at five entries. A single lazily created instance is
 * used. Both methods synchronize on it, and PushCountDownTimer synchronizes on getInstance() while
 * it removes the oldest entry, so no read-modify-write of the array interleaves with another.
 */
package com.cmic.promopush;

import com.cmic.tyrz_android_common.utils.RzLogUtils;
import com.cmic.tyrz_android_common.utils.SPUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.compat3.EventRequest;

/**
 * @Desc EventCacheManager
 */
public final class EventCacheManager {

    /**
     * volatile is required for the double-checked locking in getInstance to publish a fully
     * constructed instance.
     */
    public static volatile EventCacheManager sInstance;

    public static EventCacheManager getInstance() {
        if (null == sInstance) {
            synchronized (EventCacheManager.class) {
                if (null == sInstance) {
                    sInstance = new EventCacheManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * 缓存上传失败的请求
     */
    public synchronized void cacheFailedRequest(EventRequest request) {
        RzLogUtils.d("com.cmic.promopush.c", "尝试存失败请求");
        // Calling the synchronized getCacheSize here is allowed because Java monitors are
        // reentrant.
        int cacheSize = EventCacheManager.this.getCacheSize();
        if (cacheSize < 5) {
            try {
                String bodyStr = request.getBody();
                String dataStr = SPUtils.getInstance("event_cache_file").getString("key_cachedata", "[]");
                JSONArray jsonArray = new JSONArray(dataStr);
                JSONObject jsonObject = new JSONObject(bodyStr);
                jsonArray.put(jsonObject);
                // Each store rewrites the whole array, so the cap keeps this string small.
                SPUtils.getInstance("event_cache_file").put("key_cachedata", jsonArray.toString(), true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // 直接丢弃
            RzLogUtils.d("com.cmic.promopush.c", "缓存已满，丢弃当前数据");
        }
    }


    /**
     * 获取当前数据缓存大小
     */
    public synchronized int getCacheSize() {
        // Returns 0 both when the key is absent (the "[]" default) and when the stored text cannot
        // be parsed as an array.
        String dataStr = SPUtils.getInstance("event_cache_file").getString("key_cachedata", "[]");
        int cacheSize = 0;
        try {
            JSONArray jsonArray = new JSONArray(dataStr);
            cacheSize = jsonArray.length();
            RzLogUtils.d("com.cmic.promopush.c", "当前缓存大小：" + cacheSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cacheSize;
    }

}

package com.cmic.promopush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cmic.tyrz_android_common.utils.ConcurrentBundle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import eventlog.DeviceUtil;
import standin.server.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class EventUploadTest {
    private PromoServer server;

    @Before
    public void setUp() throws Exception {
        server = new PromoServer("127.0.0.1", 1883);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A failed event upload is cached, then re-sent by the cache upload and leaves the cache. */
    @Test
    public void failedUploadIsCachedAndResent() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        EventCacheManager cache = EventCacheManager.getInstance();
        server.failEvents = true;
        ConcurrentBundle event = new ConcurrentBundle();
        DeviceUtil.putEventName(event, "$pop_up_sdk");
        DeviceUtil.putContactId(event, "window-home");
        event.putString("click", "1");
        EventReporter.submitEventBundle(context, event, "300011860001", "push-1");
        for (int i = 0; i < 200 && cache.getCacheSize() == 0; i++) {
            Thread.sleep(50);
        }
        assertEquals(1, cache.getCacheSize());
        assertTrue(server.events.isEmpty());

        server.failEvents = false;
        com.cmic.tyrz_android_common.utils.ThreadUtils.executeSubThread(new CacheUploadRunnable(cache, context));
        JSONObject posted = null;
        for (int i = 0; i < 200 && posted == null; i++) {
            if (!server.events.isEmpty()) {
                posted = server.events.get(0);
            }
            Thread.sleep(50);
        }
        assertEquals(0, cache.getCacheSize());
        JSONObject body = posted.getJSONObject("body");
        assertEquals("$pop_up_sdk", body.getString("eventName"));
        assertEquals("push-1", body.getString("TID"));
        JSONObject data = new JSONObject(body.getString("data"));
        assertEquals("window-home", data.getString("contactId"));
        assertEquals("1", data.getString("click"));
        assertEquals("300011860001", posted.getJSONObject("headers").getString("appid"));
    }
}

package com.cmic.data.sdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import examples.TrackingExample;
import standin.server.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class TYRZDataAgentTest {
    private PromoServer server;

    @Before
    public void setUp() throws Exception {
        server = new PromoServer("127.0.0.1", 1883);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** init and onEvent post a signed event; the config list the server answers is stored. */
    @Test
    public void initAndOnEventPostTheEventAndStoreTheConfigList() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        server.pointTrackingSdkAt(context);

        TrackingExample.run(context, "user-7");

        JSONObject event = waitForEvent("example_click");
        JSONObject body = event.getJSONObject("body");
        assertEquals("user-7", body.getString("TID"));
        assertEquals(TrackingExample.APP_ID, body.getString("appId"));
        assertEquals("connect", new JSONObject(body.getString("data")).getString("button"));
        assertFalse(body.getString("aid").isEmpty());
        assertEquals(TrackingExample.APP_ID, event.getJSONObject("headers").getString("appid"));

        SharedPreferences preferences = context.getSharedPreferences("TYRZDataAgent", Context.MODE_PRIVATE);
        String stored = waitForPreference(preferences, "postsyslogURL");
        assertEquals(server.base + "/udata_v5/appsdk/postsyslog", stored);
        assertEquals(server.eventUrl(), preferences.getString("posteventlogURL", ""));
        assertEquals("user-7", preferences.getString("mm_tid", ""));

        // A rejected name ('#') posts nothing.
        TYRZDataAgent.onEvent("bad#name", null);
        TYRZDataAgent.onEvent("after_bad", null);
        waitForEvent("after_bad");
        for (JSONObject posted : server.events) {
            assertFalse(posted.getJSONObject("body").getString("eventName").contains("#"));
        }
        assertTrue(server.events.size() >= 2);
    }

    private JSONObject waitForEvent(String name) throws Exception {
        for (int i = 0; i < 200; i++) {
            synchronized (server.events) {
                for (JSONObject event : server.events) {
                    if (name.equals(event.getJSONObject("body").optString("eventName"))) {
                        return event;
                    }
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no event " + name);
    }

    private static String waitForPreference(SharedPreferences preferences, String key) throws InterruptedException {
        for (int i = 0; i < 200 && preferences.getString(key, "").isEmpty(); i++) {
            Thread.sleep(50);
        }
        return preferences.getString(key, "");
    }
}

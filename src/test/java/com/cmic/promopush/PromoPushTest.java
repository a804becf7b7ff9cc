package com.cmic.promopush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.cmic.promopush.push.base.MqttConnectionManager;
import com.cmic.promopush.push.base.MqttService;
import com.cmic.tyrz_android_common.utils.SPUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.promo.PromoCache;
import examples.PromoPushExample;
import standin.server.MqttBroker;
import standin.server.PromoServer;

@RunWith(RobolectricTestRunner.class)
public class PromoPushTest {
    private MqttBroker broker;
    private PromoServer server;
    private Application app;

    /** One answer of an OnCallBack. */
    static final class Result {
        String code;
        List<JSONObject> list;
        String message;
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        broker = new MqttBroker();
        server = new PromoServer("127.0.0.1", broker.port);
        // The promo SDK is a process-wide singleton; each test starts it afresh for its own app.
        Field instance = PromoPush.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        MqttConnectionManager.instance = null;
        PushLockHolder.lock.cachedJson = null;
        MqttService service = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MqttService.class), service.onBind(null));
    }

    @After
    public void tearDown() {
        if (MqttConnectionManager.instance != null && MqttConnectionManager.instance.clients != null) {
            MqttConnectionManager.getInstance().disconnectAll();
        }
        server.stop();
        broker.stop();
    }

    private static void waitFor(BooleanSupplier done, String what) throws InterruptedException {
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    private static PromoPush.OnCallBack into(AtomicReference<Result> box) {
        return (code, list, message) -> {
            Result result = new Result();
            result.code = code;
            result.list = new ArrayList<>(list);
            result.message = message;
            box.set(result);
        };
    }

    /** registerPush connects and subscribes; a promo published to the topic reaches the callback and the cache. */
    @Test
    public void registerPushDeliversPublishedPromo() throws Exception {
        AtomicReference<Result> pushed = new AtomicReference<>();
        PromoPushExample.register(app, into(pushed));
        waitFor(() -> MqttConnectionManager.instance != null && MqttConnectionManager.instance.service != null
                && !((java.util.Map) MqttConnectionManager.instance.clients).isEmpty(), "the MQTT client");
        assertNotNull(((java.util.Map) MqttConnectionManager.getInstance().clients).get(PromoPushExample.APP_ID + "_" + PromoPushExample.PUSH_ID));

        JSONObject promo = new JSONObject()
                .put("actId", "act-2001").put("contactId", "window-push").put("adPosType", "1").put("creativeType", "1")
                .put("goUrl", "https://promo.example/landing/pushed").put("adUrl", "https://img.example/ad/pushed.png");
        String topic = server.topic(PromoPushExample.APP_ID, PromoPushExample.PUSH_ID);
        // The subscription follows the connect; publish until the promo arrives.
        for (int i = 0; i < 40 && pushed.get() == null; i++) {
            broker.publish(topic, new JSONObject().put("data", promo).toString(), 1);
            try {
                waitFor(() -> pushed.get() != null, "the pushed promo");
            } catch (AssertionError retry) {
                // not subscribed yet
            }
        }
        Result result = pushed.get();
        assertNotNull(result);
        assertEquals("103000", result.code);
        assertEquals(1, result.list.size());
        JSONObject delivered = result.list.get(0);
        assertEquals("window-push", delivered.getString("contactId"));
        assertTrue(delivered.getString("goUrl").contains("appid=" + PromoPushExample.APP_ID + "&pushid=" + PromoPushExample.PUSH_ID));
        JSONArray cached = new JSONArray(SPUtils.getInstance("promo_push_content_file_V2").getString("key_promo_content", "[]"));
        assertEquals("window-push", cached.getJSONObject(0).getString("contactId"));
        assertTrue(new File(PromoCache.getCachedImagePath(app, "https://img.example/ad/pushed.png")).isFile());
    }

    /** rescPreload pulls the promos, downloads the window images and answers with the list. */
    @Test
    public void rescPreloadPullsContentAndImages() throws Exception {
        AtomicReference<Result> answer = new AtomicReference<>();
        PromoPushExample.preload(app, null, into(answer));
        waitFor(() -> answer.get() != null, "the preload answer");

        Result result = answer.get();
        assertEquals(result.message, "103000", result.code);
        assertEquals(3, result.list.size());
        assertTrue(new File(PromoCache.getCachedImagePath(app, "https://img.example/ad/spring.png")).isFile());
        assertTrue(new File(PromoCache.getCachedImagePath(app, "https://img.example/ad/summer.png")).isFile());
        for (JSONObject promo : result.list) {
            assertTrue(promo.getString("goUrl").contains("pushid=" + PromoPushExample.PUSH_ID));
        }
        // One contact's promo only.
        AtomicReference<Result> one = new AtomicReference<>();
        PromoPushExample.preload(app, "window-mine", into(one));
        waitFor(() -> one.get() != null, "the contact's preload answer");
        assertEquals("103000", one.get().code);
        assertEquals(1, one.get().list.size());
        assertEquals("act-1002", one.get().list.get(0).getString("actId"));
    }

    /** popup shows the promo dialog for a cached window promo; a tap on its image is reported. */
    @Test
    public void popupShowsTheCachedWindowPromo() throws Exception {
        AtomicReference<Result> answer = new AtomicReference<>();
        PromoPushExample.preload(app, null, into(answer));
        waitFor(() -> answer.get() != null, "the preload answer");

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        AtomicReference<String> clicked = new AtomicReference<>();
        OnPromoDialogCallBack dialogCallBack = new OnPromoDialogCallBack() {
            @Override
            public void onCancel(String actId, String contactId) {
            }

            @Override
            public void onImageClick(String actId, String contactId, String url) {
                clicked.set(actId + " " + url);
            }
        };
        assertEquals(-1, PromoPushExample.showWindow(activity, "no-such-window", dialogCallBack));
        assertEquals(0, PromoPushExample.showWindow(activity, "window-home", dialogCallBack));
        shadowOf(Looper.getMainLooper()).idle();
        activity.getFragmentManager().executePendingTransactions();
        PromoDialogFragment dialog = (PromoDialogFragment) activity.getFragmentManager().findFragmentByTag("promo");
        assertNotNull(dialog);
        assertTrue(dialog.getDialog().isShowing());

        View image = ((ViewGroup) dialog.getView()).getChildAt(0);
        image.performClick();
        assertTrue(clicked.get(), clicked.get().startsWith("act-1001 https://promo.example/landing/spring?rzzzid="));
        waitFor(() -> {
            synchronized (server.events) {
                for (JSONObject event : server.events) {
                    JSONObject body = event.optJSONObject("body");
                    if (body != null && "$pop_up_sdk".equals(body.optString("eventName")) && body.optString("data").contains("\"click\":\"1\"")) {
                        return true;
                    }
                }
            }
            return false;
        }, "the click event");

        // shown again, then the screen is recreated: the restored promo has nothing to show and goes
        assertEquals(0, PromoPushExample.showWindow(activity, "window-home", dialogCallBack));
        shadowOf(Looper.getMainLooper()).idle();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getFragmentManager().findFragmentByTag("promo"));
    }
}

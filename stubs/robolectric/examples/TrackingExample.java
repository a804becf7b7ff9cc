package examples;

import android.content.Context;

import com.cmic.data.sdk.log.TYRZDataAgent;

import java.util.HashMap;

/**
 * The tracking SDK's caller: start it for the app and a user, then record one event.
 */
public final class TrackingExample {
    public static final String APP_ID = "300011860001";

    private TrackingExample() {
    }

    public static void run(Context context, String userId) {
        TYRZDataAgent.setDebug(true);
        TYRZDataAgent.init(context, APP_ID, userId);
        HashMap<String, String> data = new HashMap<>();
        data.put("screen", "home");
        data.put("button", "connect");
        TYRZDataAgent.onEvent("example_click", data);
    }
}

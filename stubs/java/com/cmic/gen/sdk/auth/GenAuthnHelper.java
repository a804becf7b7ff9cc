// Stand-in for the operator one-click SDK's GenAuthnHelper (com.cmic.gen), a plain stand-in of the operator's auth page and token service.
package com.cmic.gen.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.cmic.gen.sdk.view.GenLoginPageInListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * loginAuth shows the operator's auth page (page listener: "200087") and, the user agreeing,
 * answers resultCode "103000" with a fresh token; without a ready SIM the page does not come up
 * ("200010") and the token listener hears the same code.
 */
public final class GenAuthnHelper {
    private static GenAuthnHelper instance;
    /** The operator's record of the tokens it issued: token -> the SIM's number. */
    private static final Map<String, String> issued = new ConcurrentHashMap<>();
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private GenLoginPageInListener pageInListener;
    private long overTime;
    private boolean pageShown;

    private GenAuthnHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized GenAuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GenAuthnHelper(context);
        }
        return instance;
    }

    public void setOverTime(long overTime) {
        this.overTime = overTime;
    }

    public void setPageInListener(GenLoginPageInListener listener) {
        this.pageInListener = listener;
    }

    public void loginAuth(String appId, String appKey, GenTokenListener listener, int requestCode) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        boolean simReady = tm != null && tm.getSimState() == TelephonyManager.SIM_STATE_READY;
        JSONObject result = new JSONObject();
        try {
            if (simReady) {
                result.put("resultCode", "103000");
                String token = UUID.randomUUID().toString().replace("-", "");
                issued.put(token, String.valueOf(tm.getLine1Number()));
                result.put("token", token);
            } else {
                result.put("resultCode", "200010");
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        final GenLoginPageInListener page = pageInListener;
        main.post(() -> {
            pageShown = simReady;
            if (page != null) {
                page.onLoginPageInComplete(simReady ? "200087" : "200010");
            }
            listener.onGetTokenComplete(requestCode, result);
        });
    }

    /** The operator's token check, as a controller asks it: the number a token stands for, or null. */
    public static String phoneOf(String token) {
        return token == null ? null : issued.get(token);
    }

    public void quitAuthActivity() {
        pageShown = false;
    }
}

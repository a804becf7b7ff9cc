// Stand-in for the operator one-click SDK's AuthnHelper (com.cmic.sso), a plain stand-in of the operator's token service.
package com.cmic.sso.sdk.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers a token request on the main thread: with a ready SIM the operator gives resultCode
 * "103000" and a fresh token; without one, "200010" (no SIM recognised); before init, "200025".
 */
public final class AuthnHelper {
    private static AuthnHelper instance;
    /** The operator's record of the tokens it issued: token -> the SIM's number. */
    private static final Map<String, String> issued = new ConcurrentHashMap<>();
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String appId;
    private boolean debug;
    private long timeout;

    private AuthnHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
        this.debug = debug;
    }

    public void init(String appId, String appKey) {
        this.appId = appId;
    }

    public void setTimeOut(long timeout) {
        this.timeout = timeout;
    }

    public void getTokenImp(String authType, TokenListener listener, boolean showPage) {
        JSONObject result = new JSONObject();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (appId == null) {
                result.put("resultCode", "200025");
                result.put("resultDesc", "not initialised");
            } else if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
                result.put("resultCode", "200010");
                result.put("resultDesc", "no SIM card recognised");
            } else {
                result.put("resultCode", "103000");
                result.put("resultDesc", "success");
                result.put("authType", authType);
                String token = UUID.randomUUID().toString().replace("-", "");
                issued.put(token, String.valueOf(tm.getLine1Number()));
                result.put("token", token);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        main.post(() -> listener.onGetTokenComplete(result));
    }

    /** The operator's token check, as a controller asks it: the number a token stands for, or null. */
    public static String phoneOf(String token) {
        return token == null ? null : issued.get(token);
    }
}

package com.cmic.promopush;

import java.util.List;

import org.json.JSONObject;

/** Hands a result to the caller's callback (posted to the main looper). */
public final class CallbackRunnable implements Runnable {
    public final PromoPush.OnCallBack callback;
    public final String code;
    public final List<JSONObject> list;
    public final String message;

    public CallbackRunnable(PromoPush.OnCallBack callback, String code, List<JSONObject> list, String message) {
        this.callback = callback;
        this.code = code;
        this.list = list;
        this.message = message;
    }

    @Override
    public void run() {
        callback.onResult(code, list, message);
    }
}

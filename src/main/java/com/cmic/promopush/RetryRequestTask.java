/*
 * Runnable posted by ConfigResponseCallback to resend the connection-info POST using the headers
 * and body stored on that callback. It logs the request and passes the response to the given
 * callback, so each retry goes through the same handling.
 */
package com.cmic.promopush;

import com.cmic.tyrz_android_common.utils.JsonUtils;
import com.cmic.tyrz_android_common.utils.RzLogUtils;

import java.util.HashMap;

import engine.HttpEngine;
import app.camera.HttpRequest;

public final class RetryRequestTask implements Runnable {
    public final int mode;
    public final ConfigResponseCallback requester;
    public final com.cmic.tyrz_android_common.http.HttpCallback callback;

    public RetryRequestTask(ConfigResponseCallback requester, com.cmic.tyrz_android_common.http.HttpCallback callback, int mode) {
        this.mode = mode;
        this.requester = requester;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // both modes resend the same connection-info request
        if (mode == 0x00) {
            // Mode 0 is scheduled after a non-success result code and mode 1 after an HTTP error.
            ConfigResponseCallback requester = this.requester;
            // The headers and body are the same map objects as in the first request, so any change
            // to them carries into every retry.
            HashMap headers = requester.headers;
            HashMap body = requester.body;
            HttpRequest request = new HttpRequest("https://promo.example/mqttlive/getConnInfo", headers, body, "POST");
            RzLogUtils.d("HttpEngine", "url：https://promo.example/mqttlive/getConnInfo,header: " + JsonUtils.getJsonFromObjectMap(headers) + ",body: " + JsonUtils.getJsonFromObjectMap(body));
            // A new HttpEngine is created for each attempt, and its response goes to the callback
            // passed in, normally the ConfigResponseCallback that scheduled this task.
            new HttpEngine(24).execute(request, callback);
        } else {
            ConfigResponseCallback requester = this.requester;
            HashMap headers = requester.headers;
            HashMap body = requester.body;
            HttpRequest request = new HttpRequest("https://promo.example/mqttlive/getConnInfo", headers, body, "POST");
            RzLogUtils.d("HttpEngine", "url：https://promo.example/mqttlive/getConnInfo,header: " + JsonUtils.getJsonFromObjectMap(headers) + ",body: " + JsonUtils.getJsonFromObjectMap(body));
            new HttpEngine(24).execute(request, callback);
        }
    }
}

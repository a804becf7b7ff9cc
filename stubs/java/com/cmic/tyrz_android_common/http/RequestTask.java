// Stand-in for the operator SDKs' common HTTP request task (com.cmic.tyrz_android_common, served by no registry).
package com.cmic.tyrz_android_common.http;

import com.cmic.tyrz_android_common.utils.JsonUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * POSTs the body map as a JSON object with the header map as HTTP headers, then tells the
 * callback: onSuccess with the body on HTTP 200, onError with the status (or -1) otherwise.
 */
public class RequestTask implements Runnable {
    private final String url;
    private final Map headers;
    private final Map body;
    private final HttpCallback callback;

    public RequestTask(String url, Map headers, Map body, HttpCallback callback) {
        this.url = url;
        this.headers = headers;
        this.body = body;
        this.callback = callback;
    }

    @Override
    public void run() {
        send(url, "POST", headers, body == null ? "" : JsonUtils.getJsonFromObjectMap(body), callback);
    }

    /** One request on the calling thread; the callback is told exactly once. */
    public static void send(String url, String method, Map headers, String body, HttpCallback callback) {
        HttpURLConnection connection = null;
        int status;
        String answer;
        try {
            connection = (HttpURLConnection) new URL(HostMapping.resolve(url)).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod(method == null ? "POST" : method);
            connection.setRequestProperty("Content-Type", "application/json");
            if (headers != null) {
                for (Object key : headers.keySet()) {
                    Object value = headers.get(key);
                    if (value != null) {
                        connection.setRequestProperty(String.valueOf(key), String.valueOf(value));
                    }
                }
            }
            if (body != null && !"GET".equals(method)) {
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(bytes);
                }
            }
            status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            answer = in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
        } catch (Exception e) {
            callback.onError(new HttpError(-1, String.valueOf(e.getMessage())));
            return;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        if (status == HttpURLConnection.HTTP_OK) {
            callback.onSuccess(new HttpResponse(answer));
        } else {
            callback.onError(new HttpError(status, answer));
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        }
    }
}

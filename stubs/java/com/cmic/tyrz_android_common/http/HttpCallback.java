// Stand-in for the operator SDKs' common HTTP callback (com.cmic.tyrz_android_common, served by no registry).
package com.cmic.tyrz_android_common.http;

/** Told once per request: the answer body on HTTP 200, else the error. */
public interface HttpCallback {
    void onError(HttpError error);

    void onSuccess(HttpResponse response);
}

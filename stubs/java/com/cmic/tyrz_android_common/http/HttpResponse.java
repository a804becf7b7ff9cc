// Stand-in for the operator SDKs' common HTTP response (com.cmic.tyrz_android_common, served by no registry).
package com.cmic.tyrz_android_common.http;

/** The body of an HTTP 200 answer, read as UTF-8. */
public class HttpResponse {
    public String body;

    public HttpResponse(String body) {
        this.body = body;
    }
}

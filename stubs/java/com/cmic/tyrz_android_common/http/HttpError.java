// Stand-in for the operator SDKs' common HTTP error (com.cmic.tyrz_android_common, served by no registry).
package com.cmic.tyrz_android_common.http;

/** code: the HTTP status, or -1 when no answer came (I/O error). */
public class HttpError {
    public int code;
    public String message;

    public HttpError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}

// Stand-in for the operator SDKs' common result codes (com.cmic.tyrz_android_common, served by no registry).
package com.cmic.tyrz_android_common.base;

/**
 * Result codes the promo SDK hands to its callers. "103000" is the servers' success code (the
 * pull answer is checked against the same literal).
 */
public final class ResultCode {
    public static final String Success = "103000";
    public static final String Success_Part = "103001";
    public static final String FAIL_ALL = "103002";
    public static final String ExceptionUnknown = "102224";
    public static final String ExceptionParseData = "102225";

    private ResultCode() {
    }
}

// Stand-in for the operator SDKs' common log result codes (com.cmic.tyrz_android_common, served by no registry).
package com.cmic.tyrz_android_common.base;

/** Result codes written into a request log. */
public final class LogResult {
    public static final String Success = ResultCode.Success;
    public static final String FAIL_ALL = ResultCode.FAIL_ALL;

    private LogResult() {
    }
}

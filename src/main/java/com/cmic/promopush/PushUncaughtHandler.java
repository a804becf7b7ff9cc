/*
 * Thread exception handler that turns an uncaught throwable into a ResultCode.ExceptionUnknown
 * result. The result is delivered through callBackOnMainThread with empty lists and the stored log
 * and event bundles.
 */
package com.cmic.promopush;

import com.cmic.tyrz_android_common.base.ResultCode;
import com.cmic.tyrz_android_common.utils.ConcurrentBundle;
import com.cmic.tyrz_android_common.utils.RzLogUtils;

import java.util.ArrayList;

public final class PushUncaughtHandler implements Thread.UncaughtExceptionHandler {
    public final PromoPush push;
    public final ConcurrentBundle logBundle;
    public final ConcurrentBundle eventBundle;

    public final PromoPush.OnCallBack callBack;

    public PushUncaughtHandler(PromoPush push, ConcurrentBundle logBundle, ConcurrentBundle eventBundle, PromoPush.OnCallBack callBack) {
        this.push = push;
        this.logBundle = logBundle;
        this.eventBundle = eventBundle;
        this.callBack = callBack;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        RzLogUtils.e("PromoPush", ex);
        try {
            // The description comes from getExceptionMsg. If building or delivering it throws, the
            // call is repeated with the fixed text "new Exception", and a failure in that second
            // call is not caught.
            String simpleName = push.getExceptionMsg(ex);
            push.callBackOnMainThread(push.mContext, new ArrayList<>(), logBundle, eventBundle, callBack, ResultCode.ExceptionUnknown, new ArrayList<>(), simpleName);
        } catch (Exception e) {
            push.callBackOnMainThread(push.mContext, new ArrayList<>(), logBundle, eventBundle, callBack, ResultCode.ExceptionUnknown, new ArrayList<>(), "new Exception");
        }
    }
}

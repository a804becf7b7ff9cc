/*
 * Forwards a push result to PromoPush.callBackOnMainThread. It adds the push list, request bundle
 * and extra bundle captured at construction to the incoming result, reason and message list.
 */
package com.cmic.promopush;

import com.cmic.tyrz_android_common.utils.ConcurrentBundle;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc 推送结果回调转发
 */
public final class PushResultRelay implements PushResultListener {

    public final PromoPush promoPush;
    public final List pushList;
    public final ConcurrentBundle requestBundle;
    public final ConcurrentBundle extraBundle;

    /**
     * pushList is the list given here. It is separate from the pushMessageList argument of
     * onPushResult, and both are forwarded.
     */
    public PushResultRelay(PromoPush promoPush, ArrayList pushMessageList, ConcurrentBundle requestBundle, ConcurrentBundle extraBundle) {
        this.promoPush = promoPush;
        this.pushList = pushMessageList;
        this.requestBundle = requestBundle;
        this.extraBundle = extraBundle;
    }

    @Override
    public void onPushResult(String result, List pushMessageList, String failingReason) {
        // onPushCallback is checked at call time, so results are dropped while it is null and
        // delivered once it has been set.
        if (promoPush.onPushCallback != null) {
            promoPush.callBackOnMainThread(promoPush.mContext, pushList, requestBundle, extraBundle, promoPush.onPushCallback, result, pushMessageList, failingReason);
        }
    }

}

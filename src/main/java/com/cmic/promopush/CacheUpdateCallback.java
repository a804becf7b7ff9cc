/*
 * Listener handed to the promo cache update. When the cache reports its result, it forwards the
 * parsed promo list captured at construction, along with the code, messages and description, to
 * PromoPush.callBackOnMainThread, using the request state held by the outer response callback.
 */
package com.cmic.promopush;

import java.util.ArrayList;
import java.util.List;

public final class CacheUpdateCallback implements PushResultListener {
    public final CacheUpdateResponseCallback outer;
    public final List list;

    public CacheUpdateCallback(CacheUpdateResponseCallback outer, ArrayList list) {
        this.outer = outer;
        this.list = list;
    }

    @Override
    public final void onPushResult(String code, List messages, String desc) {
        CacheUpdateResponseCallback requestState = outer;
        PushContentRequest state = requestState.state;
        PromoPush push = state.promoPush;
        PushContentRequest state1 = requestState.state;
        push.callBackOnMainThread(push.mContext, list, state1.extraBundle, state1.requestBundle, state1.callBack, code, messages, desc);
    }
}

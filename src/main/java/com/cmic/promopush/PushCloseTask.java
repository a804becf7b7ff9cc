/*
 * Clears the push handler by removing every pending callback and message on mHandler, then posts a
 * single new task built with code 17 and this instance.
 */
package com.cmic.promopush;

import com.cmic.tyrz_android_common.utils.RzLogUtils;
import com.cmic.tyrz_android_common.utils.ThreadUtils;

public final class PushCloseTask extends ThreadUtils.SafeRunnable {
    public final PromoPush push;

    public PushCloseTask(PromoPush push) {
        this.push = push;
    }

    @Override
    public final void runSub() {
        RzLogUtils.d("PromoPush", "closePush");
        push.mHandler.removeCallbacksAndMessages(null);
        push.mHandler.post(new androidx.activity.j_2(17, this));
    }
}

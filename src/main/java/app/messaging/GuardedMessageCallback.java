/*
 * Declines every message code except 0 by returning false, leaving it to the Handler's own
 * handleMessage; code 0 requires a non-null message object and, under the holder's lock, a
 * non-null holder target.
 */
package app.messaging;

import app.animator.AnimatorHolder;
import app.util.ArgUtil;

import android.os.Handler;
import android.os.Message;

public final class GuardedMessageCallback implements Handler.Callback {
    public final AnimatorHolder holder;

    public GuardedMessageCallback(AnimatorHolder animatorHolder) {
        this.holder = animatorHolder;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what != 0) {
            return false;
        }
        AnimatorHolder holder = this.holder;
        ArgUtil.checkNotNull(msg.obj);
        synchronized (holder.lock) {
            ArgUtil.checkNotNull(holder.target);
            throw null;
        }
    }
}

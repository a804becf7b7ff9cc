/*
 * Claims message codes 0 and 1, each first requiring a non-null message object; any other code
 * returns false so the Handler's own handleMessage runs instead.
 */
package app.messaging;

import app.util.ArgUtil;

import android.os.Handler;
import android.os.Message;

public final class MessageCallback implements Handler.Callback {
    @Override
    public final boolean handleMessage(Message msg) {
        int what = msg.what;
        if (what == 0) {
            ArgUtil.checkNotNull(msg.obj);
            throw null;
        } else if (what == 1) {
            ArgUtil.checkNotNull(msg.obj);
            throw null;
        } else {
            return false;
        }
    }
}

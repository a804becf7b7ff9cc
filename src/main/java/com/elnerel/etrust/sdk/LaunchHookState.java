package com.elnerel.etrust.sdk;

import android.os.Message;

import java.util.List;

/**
 * From API 28 a launch reaches the main thread as a client transaction; each launch item in it
 * is handed to the share rules before the activity is made.
 */
public class LaunchHookState extends MessageHandler {
    public final ShareIsolationHandler owner;

    public LaunchHookState(ShareIsolationHandler owner) {
        this.owner = owner;
    }

    @Override
    public void forwardMessage(Message msg) {
        if (!owner.sharePolicy.isEnable() || owner.sharePolicy.model == 0 || msg.obj == null) {
            return;
        }
        for (String getter : new String[]{"getCallbacks", "getTransactionItems"}) {
            try {
                Object items = msg.obj.getClass().getMethod(getter).invoke(msg.obj);
                if (items instanceof List) {
                    for (Object item : (List<?>) items) {
                        if (item != null && item.getClass().getSimpleName().equals("LaunchActivityItem")) {
                            owner.shareController.dispatch(item);
                        }
                    }
                    return;
                }
            } catch (Exception ignored) {
                // the platform names the item list with the other getter
            }
        }
    }
}

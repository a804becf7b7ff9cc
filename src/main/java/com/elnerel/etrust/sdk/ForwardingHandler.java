/*
 * Forwards a message's obj to the owner's share controller only while the owner's share policy is
 * enabled with a nonzero model; otherwise drops it.
 */
package com.elnerel.etrust.sdk;

import android.os.Message;

public class ForwardingHandler extends MessageHandler {

    public final ShareIsolationHandler owner;

    public ForwardingHandler(ShareIsolationHandler owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void forwardMessage(Message msg) {
        if (owner.sharePolicy.isEnable() && owner.sharePolicy.model != 0) {
            owner.shareController.dispatch(msg.obj);
        }
    }
}

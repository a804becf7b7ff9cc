/*
 * Runnable that, when run on whichever thread executes it, hands the stored message string to the
 * sink's onComplete callback.
 */
package com.elnerel.etrust.sdk;

/**
 * 消息递送任务
 */
public class DeliverMessageTask implements Runnable{

    public final MessageSink mMessageSink;
    public final String mContent;

    public DeliverMessageTask(DispatchHost dispatchHost,MessageSink mMessageSink,String message){
        this.mMessageSink = mMessageSink;
        this.mContent = message;
    }

    @Override
    public void run() {
        mMessageSink.onComplete(this.mContent);
    }
}

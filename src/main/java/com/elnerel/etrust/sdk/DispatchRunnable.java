package com.elnerel.etrust.sdk;

public class DispatchRunnable implements Runnable {
    public final MessageSink sink;
    public final Message2 message;

    public DispatchRunnable(MessageDispatcher dispatcher, MessageSink sink, Message2 message) {
        this.sink = sink;
        this.message = message;
    }

    @Override
    public void run() {
        // Delivers the stored message to the sink on whichever thread runs this.
        this.sink.deliver(this.message);
    }
}

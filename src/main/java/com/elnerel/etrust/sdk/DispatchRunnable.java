/*
 * Holds a sink and an exception, and running it passes that exception to the sink's onError.
 */
package com.elnerel.etrust.sdk;

public class DispatchRunnable implements Runnable {
    public final MessageSink sink;
    public final Exception message;

    public DispatchRunnable(DispatchHost dispatcher, MessageSink sink, Exception message) {
        this.sink = sink;
        this.message = message;
    }

    @Override
    public void run() {
        this.sink.onError(this.message);
    }
}

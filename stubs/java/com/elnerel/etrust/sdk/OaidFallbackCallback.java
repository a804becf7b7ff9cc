// Stand-in for the device-identifier (OAID) library: the vendor identifier services it binds to do
// not exist here, so each provider reports itself unsupported and answers requests with an error.
package com.elnerel.etrust.sdk;

import android.content.Context;

/**
 * Passes a provider's answer on to the caller's sink.
 */
public class OaidFallbackCallback implements MessageSink {
    public final MessageSink sink;
    public final Context context;

    public OaidFallbackCallback(MessageSink sink, Context context) {
        this.sink = sink;
        this.context = context;
    }

    @Override
    public void onComplete(String oaid) {
        sink.onComplete(oaid);
    }

    @Override
    public void onError(Exception exception) {
        sink.onError(exception);
    }
}

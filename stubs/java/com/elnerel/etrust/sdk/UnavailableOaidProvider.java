// Stand-in for the device-identifier (OAID) library: the vendor identifier services it binds to do
// not exist here, so each provider reports itself unsupported and answers requests with an error.
package com.elnerel.etrust.sdk;

import android.content.Context;

/**
 * A vendor OAID provider whose service is not present: unsupported, and a request gets the error.
 */
public abstract class UnavailableOaidProvider implements OaidProvider {
    public final Context context;

    protected UnavailableOaidProvider(Context context) {
        this.context = context;
    }

    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public void request(MessageSink sink) {
        sink.onError(unavailable());
    }

    /** The error a request is answered with. */
    protected final Exception unavailable() {
        return new UnsupportedOperationException(getClass().getSimpleName() + ": OAID service not available");
    }
}

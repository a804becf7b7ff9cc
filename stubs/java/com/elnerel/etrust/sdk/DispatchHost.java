// Stand-in for the device-identifier (OAID) library: the vendor identifier services it binds to do
// not exist here, so each provider reports itself unsupported and answers requests with an error.
package com.elnerel.etrust.sdk;

import android.content.Context;

/**
 * A vendor OAID provider; its service is not present, so it is unsupported. Its error goes out
 * through DispatchRunnable.
 */
public class DispatchHost extends UnavailableOaidProvider {
    public DispatchHost(Context context) {
        super(context);
    }

    @Override
    public void request(MessageSink sink) {
        new DispatchRunnable(this, sink, unavailable()).run();
    }
}

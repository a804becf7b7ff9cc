// Stand-in for the device-identifier (OAID) library: the vendor identifier services it binds to do
// not exist here, so each provider reports itself unsupported and answers requests with an error.
package com.elnerel.etrust.sdk;

import android.content.Context;

/**
 * A vendor OAID provider; its service is not present, so it is unsupported.
 */
public class GmsOaidProvider extends UnavailableOaidProvider {
    public GmsOaidProvider(Context context) {
        super(context);
    }
}

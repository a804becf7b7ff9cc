// Stand-in for the device-identifier (OAID) library: the vendor identifier services it binds to do
// not exist here, so each provider reports itself unsupported and answers requests with an error.
package com.elnerel.etrust.sdk;

/**
 * The last resort: no OAID at all.
 */
public class NullOaidProvider implements OaidProvider {
    @Override
    public boolean isSupported() {
        return false;
    }

    @Override
    public void request(MessageSink sink) {
        sink.onError(new UnsupportedOperationException("OAID not supported on this device"));
    }
}

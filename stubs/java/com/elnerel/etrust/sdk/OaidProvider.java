// Stand-in for the device-identifier (OAID) library: the vendor identifier services it binds to do
// not exist here, so each provider reports itself unsupported and answers requests with an error.
package com.elnerel.etrust.sdk;

/**
 * A source of the OAID.
 */
public interface OaidProvider {
    boolean isSupported();

    void request(MessageSink sink);
}

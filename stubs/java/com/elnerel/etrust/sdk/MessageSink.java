// Stand-in for the device-identifier (OAID) library: the vendor identifier services it binds to do
// not exist here, so each provider reports itself unsupported and answers requests with an error.
package com.elnerel.etrust.sdk;

/**
 * Receives the OAID, or the error that kept a provider from getting it.
 */
public interface MessageSink {
    void onComplete(String oaid);

    void onError(Exception exception);
}

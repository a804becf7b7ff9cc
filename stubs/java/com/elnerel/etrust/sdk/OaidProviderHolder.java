// Stand-in for the device-identifier (OAID) library: the vendor identifier services it binds to do
// not exist here, so each provider reports itself unsupported and answers requests with an error.
package com.elnerel.etrust.sdk;

/**
 * The provider chosen for this process.
 */
public final class OaidProviderHolder {
    public static OaidProvider provider;

    private OaidProviderHolder() {
    }
}

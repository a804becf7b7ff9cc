package app.tasks;

import com.elnerel.etrust.sdk.LVSDPService;

import app.auth.ValueSource;

/**
 * Deletes a certificate from the SIM key, with the key PIN: CertificatesFragment passes the two
 * numbers of the certificate's name (..._<certType>_<index>), the second under the SDK's name
 * remainCount. The result is the engine's success flag.
 */
public final class CertRequestTask implements ValueSource {
    public final int certType;
    public final int remainCount;
    public final String pin;

    public CertRequestTask(int certType, int remainCount, String pin) {
        this.certType = certType;
        this.remainCount = remainCount;
        this.pin = pin;
    }

    @Override
    public Object compute() {
        return LVSDPService.getInstance().deleteSimkeyCert(pin, certType, remainCount);
    }
}

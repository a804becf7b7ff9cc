package app.sdp.db;

import app.sdk.KeyType;

/**
 * The saved certificate-use setting (sdp_cert_use_table). Empty (null, false) when nothing is
 * saved.
 */
public final class CertUseSetting {
    public final SdpDatabase db;
    public boolean autoLogin;
    public KeyType keyType;
    public String certName1;
    public String certName2;

    public CertUseSetting(SdpDatabase db) {
        this.db = db;
    }
}

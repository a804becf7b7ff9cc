package androidx.emoji2.text;

import app.sdp.db.SdpDatabase;

/**
 * The saved certificate-use setting (sdp_cert_use_table): a = automatic login, b = the KeyType,
 * c = certname1, d = certname2. Empty (null, false) when nothing is saved.
 */
public final class t_2 {
    public final SdpDatabase db;
    public boolean a;
    public Object b;
    public Object c;
    public Object d;

    public t_2(SdpDatabase db) {
        this.db = db;
    }
}

package androidx.emoji2.text;

/**
 * The saved certificate-login setting (the row of sdp_cert_use_table, SdpDatabase.getCertUseSetting):
 * a automatic login, b the KeyType, c the first certificate name, d the second (the encryption
 * certificate of a sign/enc pair).
 */
public final class t_2 {
    public final Object owner;
    public boolean a;
    public Object b;
    public Object c;
    public Object d;

    public t_2(Object owner) {
        this.owner = owner;
    }
}

/*
 * Ten key kinds: local RSA and SM2, plus external kinds paired as encryption and signing.
 */
package app.sdk;

public enum KeyType {
    LOCAL_RSA,
    LOCAL_SM2,
    EXTERNAL_RSA_ENC,
    EXTERNAL_RSA_SIGN,
    EXTERNAL_SM2_ENC,
    EXTERNAL_SM2_SIGN,
    EXTERNAL_SIMKEY_ENC,
    EXTERNAL_SIMKEY_SIGN,
    EXTERNAL_SANSEC_MOBILESHIELD_ENC,
    EXTERNAL_SANSEC_MOBILESHIELD_SIGN
}

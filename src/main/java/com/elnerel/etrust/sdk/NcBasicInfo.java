package com.elnerel.etrust.sdk;

/**
 * NC_BASIC_CONF of the profile: the IKE pre-shared key and exchange mode, and the ISAKMP and
 * IPsec security associations the TRANSFORM elements fill.
 */
public class NcBasicInfo {
    public String presharedKey;
    public String exchangeMode;
    public SecurityAssociationInfo isakmpSa = new SecurityAssociationInfo();
    public SecurityAssociationInfo ipsecSa = new SecurityAssociationInfo();
}

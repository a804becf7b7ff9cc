// Stand-in for the operator SDKs' common RSA helper (com.cmic.tyrz_android_common, served by no registry).
package com.cmic.tyrz_android_common.utils;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * Encrypts for the server with its RSA public key. The key is the server's own: the system
 * property "tyrz.rsa.publicKey" holds it as Base64 of its X.509 encoding (the server that owns the
 * key pair publishes it there).
 */
public final class RSAUtil {
    private static final RSAUtil INSTANCE = new RSAUtil();

    private RSAUtil() {
    }

    public static RSAUtil getInstance() {
        return INSTANCE;
    }

    /** RSA/ECB/PKCS1Padding, as Base64; "" when no key is set or encryption fails. */
    public String byPublicKeyEncrypt(byte[] data) {
        try {
            String encoded = System.getProperty("tyrz.rsa.publicKey");
            if (encoded == null || encoded.isEmpty()) {
                RzLogUtils.e("RSAUtil", "no server public key set (tyrz.rsa.publicKey)");
                return "";
            }
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(encoded)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.getEncoder().encodeToString(cipher.doFinal(data));
        } catch (Exception e) {
            RzLogUtils.e("RSAUtil", e);
            return "";
        }
    }
}

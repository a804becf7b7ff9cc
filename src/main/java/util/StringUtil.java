package util;

/**
 * Name helpers for key certificates.
 */
public final class StringUtil {

    /**
     * True when the encryption certificate name belongs to the sign certificate name: the two
     * differ only in the SIGN / ENC part, for example "SDKeyCert_SM2_SIGN_1_0" and
     * "SDKeyCert_SM2_ENC_1_0".
     */
    public static boolean isPair(String signName, String encName) {
        if (signName == null || encName == null) {
            return false;
        }
        return signName.replace("_SIGN_", "_ENC_").equals(encName);
    }
}

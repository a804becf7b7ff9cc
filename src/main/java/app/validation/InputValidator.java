package app.validation;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.regex.Pattern;

/**
 * Checks of typed account names, passwords and codes, and the encodings the forms send.
 */
public final class InputValidator {
    /** Letters, digits and the usual account punctuation, 1 to 64 characters. */
    private static final Pattern ACCOUNT = Pattern.compile("^[A-Za-z0-9_.@\\-]{1,64}$");
    /** No whitespace or control characters. */
    private static final Pattern PLAIN = Pattern.compile("^[^\\s\\p{Cntrl}]+$");

    /** A non-empty value without spaces or control characters. */
    public static boolean isValid(String value) {
        return !TextUtils.isEmpty(value) && PLAIN.matcher(value).matches();
    }

    public static boolean isValidAccount(String account) {
        return account != null && ACCOUNT.matcher(account).matches();
    }

    /** A password any screen accepts: the rule the password-change screens check (isValid). */
    public static boolean isValidPassword(String password) {
        return isValid(password);
    }

    /** The value in Base64 (UTF-8, no line breaks), as the terminal-info form sends it. */
    public static String encodeValue(String value) {
        if (value == null) {
            return "";
        }
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The cert type of a key certificate name "..._<certType>_<index>" (0 when absent). */
    public static int firstPart(String certName) {
        return numberAt(certName, 2);
    }

    /** The index of a key certificate name "..._<certType>_<index>" (0 when absent). */
    public static int secondPart(String certName) {
        return numberAt(certName, 1);
    }

    /** The fromEnd-th '_'-separated part counted from the end, as a number. */
    private static int numberAt(String name, int fromEnd) {
        if (name == null) {
            return 0;
        }
        String[] parts = name.split("_");
        if (parts.length < fromEnd) {
            return 0;
        }
        try {
            return Integer.parseInt(parts[parts.length - fromEnd].trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}

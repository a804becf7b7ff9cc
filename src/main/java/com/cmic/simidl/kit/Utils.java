/*
 * Hex and string helpers: format bytes and ints as uppercase hex, validate hex strings, match
 * response endings, and convert hex strings to bytes or an int. Conversions accept odd-length
 * input by adding a leading zero through getFullHexString.
 */
package com.cmic.simidl.kit;

public class Utils {
    public static String toHexString(byte b) {
        return toHexString(b, 2);
    }

    /**
     * len sets the minimum zero-padded width; a negative byte is formatted from its eight bits, so
     * (byte) -1 gives "FF".
     */
    public static String toHexString(byte b, int len) {
        return String.format("%0" + len + "X", b).toUpperCase();
    }

    public static String toHexString(int i) {
        return toHexString(i, 2);
    }

    /**
     * Negative ints print as their 32-bit two's complement, so -1 gives "FFFFFFFF" whatever len
     * is.
     */
    public static String toHexString(int i, int len) {
        return String.format("%0" + len + "X", i).toUpperCase();
    }

    public static boolean isEmpty(CharSequence str) {
        if (str == null || str.length() == 0) {
            return true;
        } else {
            return false;
        }
    }

    public static String toHexString(byte[] b) {
        StringBuilder sb = new StringBuilder();
        if (b != null && b.length > 0) {
            for (int i = 0; i < b.length; i++) {
                // Masking to 0..255 avoids sign extension, and single digits get a leading zero,
                // so {0x0A, -1} gives "0AFF".
                int vi = b[i] & 0xFF;

                String tmp = Integer.toHexString(vi);

                if (tmp.length() < 2) {
                    sb.append(0);
                }
                sb.append(tmp);
            }
            return sb.toString().toUpperCase();
        } else {
            return "";
        }
    }

    /**
     * The character's position in the uppercase digit table is its nibble value; the caller
     * uppercases input first.
     */
    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /*
     * 检查是否是单个字节（2个字符）的16进制表示
     */
    public static boolean checkByte(String hexString) {
        // Accepts exactly two hex digits: lengths over 2 are rejected here and length 1 fails the
        // even-length rule in checkBytes, so "0A" passes and "A" does not.
        if (isEmpty(hexString)) {
            return false;
        } else if (hexString.length() > 2) {
            return false;
        } else {
            return checkBytes(hexString);
        }
    }

    // 检查是否是16进制字符串
    public static boolean checkBytes(String hexString) {
        if (hexString != null && hexString.length() != 0) {
            // Odd lengths are rejected before the regex, so "ABC" fails even though every
            // character is hex.
            if (hexString.length() % 2 == 1) {
                return false;
            }

            if (hexString.matches("^[A-Fa-f0-9]+$")) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    /*
     * 检查返回是否是以 endsWith结尾
     */
    public static boolean checkResp(String response, String endsWith) {
        if (isEmpty(response) || isEmpty(endsWith)) {
            return false;
        } else {
            // Case-insensitive suffix test, so "12ab" against "AB" is true.
            if (response.toUpperCase().endsWith(endsWith.toUpperCase())) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static boolean emptyArray(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 奇数长度时在前面补0
     */
    public static String getFullHexString(String hexString) {
        if (isEmpty(hexString)) {
            return hexString;
        }
        // "ABC" becomes "0ABC"; even-length input and null or empty input come back unchanged.
        if (hexString.length() % 2 != 0) {
            hexString = "0".concat(hexString);
        }
        return hexString;
    }

    public static byte[] hexString2Bytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return new byte[0];
        }

        // Uppercased before padding so charToByte finds lowercase digits; "abc" becomes "0ABC" and
        // yields {0x0A, 0xBC}.
        hexString = getFullHexString(hexString.toUpperCase());
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    public static int hexString2Int(String hexString) {
        // Null, empty or non-hex input returns 0; "1F" gives 31, while more than eight digits or
        // values above 7FFFFFFF make parseInt throw NumberFormatException.
        hexString = getFullHexString(hexString);
        if (!checkBytes(hexString)) {
            return 0;
        } else {
            return Integer.parseInt(hexString, 16);
        }
    }
}

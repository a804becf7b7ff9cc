/*
 * Converts byte arrays to hex text and back: toHexString writes two lowercase digits per byte, and
 * fromHexString reads character pairs against an uppercase digit table.
 */
package app.hex;

/**
 * HEX编码和解码
 */
public abstract class HexCodec {
  static {
    "0123456789ABCDEF".toCharArray();
  }

  /*
   * 转十六进制字符串
   */

    public static String toHexString(byte[] array) {
        StringBuilder sb = new StringBuilder("");
        if (array != null && array.length > 0) {
            // Each byte widens to a signed int, so negative bytes are shifted by 256: byte -1
            // becomes 255 and prints as "ff".
            for (int value : array) {
                int unsigned = value;
                if (unsigned < 0) {
                    unsigned = 256 + unsigned;
                }
                String hex = Integer.toHexString(unsigned);
                // Integer.toHexString drops leading zeros, so 5 gives "5" and needs a "0" in front
                // to stay two digits.
                if (hex.length() < 2) {
                    sb.append(0);
                }
                sb.append(hex);
            }
            return sb.toString();
        } else {
            return "";
        }
    }

    /*
     * 解码HexString
     */

    public static byte[] fromHexString(String hexstring) {
        // Null or empty input returns null, not an empty array.
        if (hexstring == null || hexstring.equals("")) {
            return null;
        }
        // Uppercasing lets lowercase input such as "ff" match the uppercase table.
        hexstring = hexstring.toUpperCase();
        // Integer division ignores a trailing odd character: "ABC" gives one byte.
        int length = hexstring.length() / 2;
        char[] bArray = hexstring.toCharArray();
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // The high digit is shifted left four bits and OR'd with the low digit: "1F" gives 1
            // << 4 | 15 = 31.
            bytes[i] = (byte) (("0123456789ABCDEF".indexOf(bArray[pos])) << 4 | ("0123456789ABCDEF".indexOf(bArray[pos + 1])));
        }
        return bytes;
    }
}

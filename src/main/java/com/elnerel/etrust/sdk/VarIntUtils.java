package com.elnerel.etrust.sdk;

/**
 * Variable-length integer size helper.
 */
public final class VarIntUtils {

    /**
     * Returns the number of bytes required to hold the specified value in
     * variable-length encoding.
     * @param value value to test
     * @return {@code 1..5}
     */
    public static int varIntSize(int value) {
        // Counts 7-bit groups for non-negative values: 127 needs 1 byte, 128 needs 2, and
        // Integer.MAX_VALUE needs 5.
        for (int bytes = 1; true; bytes++) {
            value = value >>> 7;
            if (value == 0) {
                return bytes;
            }
        }
    }

}

package com.elnerel.etrust.sdk;

import java.util.Arrays;

/**
 * Stand-in for the dex-writing library's read-only bytes, written from Utf8Constant, which keeps
 * its encoded form in one.
 */
public final class ByteArray {
    private final byte[] bytes;

    public ByteArray(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ByteArray && Arrays.equals(((ByteArray) other).bytes, bytes);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(bytes);
    }
}

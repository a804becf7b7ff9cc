package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's hex helper, written from its callers in this package
 * (SourcePosition, LongConstant, TypeListItem, AnnotationDumper): fixed-width lower-case hex.
 */
public final class HexUtils {
    private HexUtils() {
    }

    /** Eight hex digits. */
    public static String toHex(int value) {
        return String.format("%08x", value);
    }

    /** Sixteen hex digits. */
    public static String toHex(long value) {
        return String.format("%016x", value);
    }
}

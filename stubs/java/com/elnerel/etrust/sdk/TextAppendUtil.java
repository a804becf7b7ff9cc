package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's register text helper, written from the formats that call
 * it.
 */
public final class TextAppendUtil {
    private TextAppendUtil() {
    }

    /** Appends the register's name and then the separator; returns sb. */
    public static StringBuilder appendEntry(RegisterSpec spec, StringBuilder sb, String separator) {
        return sb.append(spec.regString()).append(separator);
    }
}

package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's annotation helper, written from TypeListItem: annotates
 * a value that takes width bytes, after the label in sb.
 */
public final class TextCodeType {
    private TextCodeType() {
    }

    public static void appendAndAnnotate(int value, StringBuilder sb, AnnotatedOutput out, int width) {
        out.annotate(width, sb.append(HexUtils.toHex(value)).toString());
    }
}

/*
 * Holds an interned string together with its modified UTF-8 encoding, which the constructor
 * computes once. Equality, hashing and ordering use only the string. describe renders the string
 * as an escaped literal body, which toString and toJavaLiteral wrap.
 */
package com.elnerel.etrust.sdk;

/**
 * UTF-8 string constant.
 */
public final class Utf8Constant extends TypedValue2 {
    public final String value;
    public final ByteArray encoded;

    static {
        // Builds an empty-string constant when the class loads; the instance is not kept.
        new Utf8Constant("");
    }

    // Modified UTF-8: NUL is written in the two-byte form
    public static byte[] toUtf8Bytes(String value) {
        int limit = value.length();
        // Each char takes at most three bytes, so length*3 bounds the buffer before it is trimmed
        // to the real count.
        byte[] buffer = new byte[limit * 3];
        int count = 0;
        for (int i = 0; i < limit; i++) {
            char c = value.charAt(i);
            // NUL takes the two-byte branch and becomes C0 80, so the output never holds a zero
            // byte. For example, 0xE9 becomes C3 A9. Each surrogate char is encoded on its own as
            // three bytes.
            if (c != 0 && c < 0x80) {
                buffer[count++] = (byte) c;
            } else if (c < 0x800) {
                buffer[count++] = (byte) (((c >> 6) & 0x1F) | 0xC0);
                buffer[count++] = (byte) ((c & 0x3F) | 0x80);
            } else {
                buffer[count++] = (byte) (((c >> 12) & 0x0F) | 0xE0);
                buffer[count++] = (byte) (((c >> 6) & 0x3F) | 0x80);
                buffer[count++] = (byte) ((c & 0x3F) | 0x80);
            }
        }
        byte[] result = new byte[count];
        System.arraycopy(buffer, 0, result, 0, count);
        return result;
    }

    public Utf8Constant(String value) {
        if (value == null) {
            throw new NullPointerException("string == null");
        }
        // Interning lets equal strings share one instance, but equals still compares contents.
        this.value = value.intern();
        this.encoded = new ByteArray(toUtf8Bytes(value));
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof Utf8Constant)) {
            return false;
        }
        return value.equals(((Utf8Constant) other).value);
    }

    @Override
    public String toString() {
        return "string{\"" + describe() + "\"}";
    }

    @Override
    public String describe() {
        int length = value.length();
        StringBuilder sb = new StringBuilder(length * 3 / 2);
        for (int i = 0; i < length; i++) {
            char c = value.charAt(i);
            // Printable ASCII is copied unchanged, except that a backslash is added before a
            // quote, a double quote or a backslash.
            if (c >= ' ' && c < 127) {
                if (c == '\'' || c == '\"' || c == '\\') {
                    sb.append('\\');
                }
            } else if (c <= 0x7f) {
                switch (c) {
                    case '\t':
                        sb.append("\\t");
                        continue;
                    case '\n':
                        sb.append("\\n");
                        continue;
                    case '\r':
                        sb.append("\\r");
                        continue;
                    default:
                        char peek = (i < length - 1) ? value.charAt(i + 1) : '\0';
                        // A following octal digit forces all three digits to be written
                        boolean appended = peek >= '0' && peek <= '7';
                        sb.append('\\');
                        // Digits go out from high to low. For example, char 1 before 'x' gives \1,
                        // char 1 before '5' gives \0015, NUL alone gives \0, and 0x7F gives \177.
                        for (int j = 6; j >= 0; j -= 3) {
                            char d = (char) (((c >> j) & 0x07) + '0');
                            if (d != '0' || appended) {
                                sb.append(d);
                                appended = true;
                            }
                        }
                        if (!appended) {
                            sb.append('0');
                        }
                        continue;
                }
            } else {
                sb.append("\\u");
                sb.append(Character.forDigit(c >> 12, 16));
                sb.append(Character.forDigit((c >> 8) & 0x0f, 16));
                sb.append(Character.forDigit((c >> 4) & 0x0f, 16));
                c = Character.forDigit(c & 0x0f, 16);
            }
            sb.append(c);
        }
        return sb.toString();
    }

    public String toJavaLiteral() {
        return "\"" + describe() + "\"";
    }

    public String getValue() {
        return value;
    }

    @Override
    public int compareSameType(CstType other) {
        // Expects the other constant to be a Utf8Constant and orders by String.compareTo on the
        // values.
        return value.compareTo(((Utf8Constant) other).value);
    }

    @Override
    public String getTypeName() {
        return "utf8";
    }

    @Override
    public Type getType() {
        return Type.STRING;
    }
}

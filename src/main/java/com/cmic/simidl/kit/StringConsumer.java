/*
 * Sequential reader over a string: each read takes len characters from the cursor and advances it,
 * failing with IllegalArgumentException if fewer remain.
 */
package com.cmic.simidl.kit;

public class StringConsumer {
    private int idx;
    private String source;

    public int readInt(int len) {
        return readInt(len, 10);
    }

    /**
     * Parses the slice in the given radix; for source "0A12", readInt(2, 16) gives 10 and moves
     * the cursor to 2. A zero length returns 0 without any bounds check.
     */
    public int readInt(int len, int radix) {
        if (len == 0) {
            return 0;
        }
        if (idx >= source.length() || idx + len > source.length()) {
            throw new IllegalArgumentException("invalid len");
        }
        int ret = Integer.parseInt(source.substring(idx, idx + len), radix);
        idx += len;
        return ret;
    }

    public StringConsumer(String source) {
        // Null becomes empty, so available is false and any nonzero read throws.
        this.source = source == null ? "" : source;
    }

    public boolean available() {
        return idx < source.length();
    }

    public void move(int pos) {
        if (pos > source.length()) {
            throw new IllegalArgumentException("invalid source length");
        }
        idx = pos;
    }

    public String readString(int len) {
        if (len == 0) {
            return "";
        }
        if (idx >= source.length() || idx + len > source.length()) {
            throw new IllegalArgumentException("invalid len");
        }
        String ret = source.substring(idx, idx + len);
        idx += len;
        return ret;
    }
}

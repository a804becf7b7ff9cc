package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's label, written from AnnotationDumper, which keys offsets
 * by labels and prefixes dump lines through them: a named address, ordered by address.
 */
public final class CodeRef implements Comparable<CodeRef> {
    public final int address;
    public final String name;

    public CodeRef(int address, String name) {
        this.address = address;
        this.name = name;
    }

    /** message with prefix put before each of its lines. */
    public String withPrefix(String message, String prefix) {
        StringBuilder sb = new StringBuilder();
        String[] lines = message.split("\n", -1);
        for (int i = 0; i < lines.length; i++) {
            sb.append(i == 0 ? "" : "\n").append(prefix).append(lines[i]);
        }
        return sb.toString();
    }

    @Override
    public int compareTo(CodeRef other) {
        return Integer.compare(address, other.address);
    }

    @Override
    public String toString() {
        return name;
    }
}

package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's output, written from its callers in this package (the
 * formats, the items, AnnotationDumper): little-endian bytes.
 */
public interface CodeWriter {
    void writeByte(int value);

    void writeShort(int value);

    void writeInt(int value);

    void write(byte[] bytes);
}

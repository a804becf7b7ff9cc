package com.elnerel.etrust.sdk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the dex-writing library's byte-array output with annotations, written from its
 * callers in this package (EncodedArrayItem, TypeListItem, AnnotationDumper, ConstantEncoder):
 * bytes that grow as written and, once annotations are enabled, notes on the bytes.
 */
public final class AnnotatedOutput implements CodeWriter {
    private byte[] data;
    private int cursor;
    /** null until enableAnnotations */
    private List<String> annotations;

    public AnnotatedOutput(int initialCapacity) {
        data = new byte[Math.max(initialCapacity, 16)];
    }

    public void enableAnnotations() {
        if (annotations == null) {
            annotations = new ArrayList<>();
        }
    }

    public boolean annotates() {
        return annotations != null;
    }

    /** Notes that the next width bytes mean text. */
    public void annotate(int width, String text) {
        if (annotations != null) {
            annotations.add(String.format("%06x/%d: %s", cursor, width, text));
        }
    }

    public List<String> getAnnotations() {
        return annotations;
    }

    private void ensure(int more) {
        if (cursor + more > data.length) {
            data = Arrays.copyOf(data, Math.max(data.length * 2, cursor + more));
        }
    }

    @Override
    public void writeByte(int value) {
        ensure(1);
        data[cursor++] = (byte) value;
    }

    @Override
    public void writeShort(int value) {
        writeByte(value);
        writeByte(value >> 8);
    }

    @Override
    public void writeInt(int value) {
        writeShort(value);
        writeShort(value >> 16);
    }

    @Override
    public void write(byte[] bytes) {
        ensure(bytes.length);
        System.arraycopy(bytes, 0, data, cursor, bytes.length);
        cursor += bytes.length;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(data, cursor);
    }
}

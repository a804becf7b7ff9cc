package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's source of a dump, written from AnnotationDumper, which
 * prepares it once and then reads its output: the bytes to dump.
 */
public final class DumpSource {
    public final byte[] bytes;
    /** null until prepare */
    public DumpOutput output;

    public DumpSource(byte[] bytes) {
        this.bytes = bytes;
    }

    public void prepare() {
        if (output == null) {
            output = new DumpOutput(bytes);
        }
    }
}

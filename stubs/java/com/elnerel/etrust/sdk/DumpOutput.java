package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's prepared dump, written from AnnotationDumper: the bytes
 * made ready for dumping.
 */
public final class DumpOutput {
    public final byte[] bytes;

    public DumpOutput(byte[] bytes) {
        this.bytes = bytes.clone();
    }
}

package com.elnerel.etrust.sdk;

import java.io.PrintWriter;
import java.util.TreeMap;

/**
 * Helper class for writing annotated dump output.
 */
public final class AnnotationDumper {
    /** non-null; source being dumped */
    public final DumpSource source;

    /** null-ok; output result */
    public DumpOutput result;

    /** null-ok; byte buffer */
    public byte[] buffer;

    /** current offset */
    public int offset;

    /** null-ok; offsets by label */
    public TreeMap<CodeRef, Integer> labels;

    public static void emitMessage(CodeRef label, int offset, int prefixWidth, String message,
        PrintWriter writer, CodeWriter output) {
        // Each line is prefixed with the hex offset and a colon.
        String fullMessage = label.withPrefix(message, HexUtils.toHex(offset) + ": ");

        if (writer != null) {
            writer.println(fullMessage);
        }

        // output must be an AnnotatedOutput or this throws ClassCastException. writer may be null.
        AnnotatedOutput annotated = (AnnotatedOutput) output;
        annotated.annotate(prefixWidth, fullMessage);
    }

    public final void ensureResult() {
        // The source is prepared only once. Later calls reuse the first result.
        if (result != null) {
            return;
        }
        DumpSource file = source;
        file.prepare();

        result = file.output;
    }

    /**
     * Constructs an instance.
     *
     * @param file non-null; the source to dump
     */
    public AnnotationDumper(DumpSource file) {
        source = file;
        result = null;
        buffer = null;
        offset = 0;
        labels = null;
    }
}

package com.elnerel.etrust.sdk;

import java.io.FilterWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Writer which wraps another writer, breaks lines that reach the maximum
 * column width and prefixes each new line with a given static string.
 *
 * <p>A line continued after a break repeats the leading spaces of the
 * original line, up to half of the width.
 */
public final class IndentingWriter extends FilterWriter {
    /** {@code > 0;} the maximum column width */
    public final int width;
    
    /** {@code >= 0;} the maximum indent repeated on continued lines */
    public final int hangingWidth;
    
    /** non-empty, null-ok; the prefix string for new lines */
    public final String prefix;

    /** {@code >= 0;} current column number (zero-based) */
    public int column;

    /** {@code >= 0;} number of spaces to emit after a line break */
    public int pendingSpaces;

    /** whether only leading spaces have been seen on the current line */
    public boolean atLineStart;

    public IndentingWriter(Writer out, int width) {
        this(out, width, "");
    }

    /**
     * Constructs an instance which wraps the given writer.
     *
     * @param out non-null; writer to wrap
     * @param width {@code >= 0;} the maximum column width, or zero for no
     * maximum
     * @param prefix non-null; string to prefix each line with; typically
     * either empty or a string of spaces
     */
    public IndentingWriter(Writer out, int width, String prefix) {
        super(out);

        if (out == null) {
            throw new NullPointerException("out == null");
        }

        if (width < 0) {
            throw new IllegalArgumentException("width < 0");
        }

        if (width == 0) {
            // Zero means no limit. With the largest int as width, the column never reaches it.
            width = Integer.MAX_VALUE;
        }

        this.width = width;
        // A continued line repeats at most half the width in spaces. With width 80, the repeated
        // indent is capped at 40.
        this.hangingWidth = width >> 1;
        // An empty prefix is stored as null so the per-line prefix write is skipped.
        this.prefix = (prefix.length() == 0) ? null : prefix;

        reset();
    }

    /** {@inheritDoc} */
    @Override
    public void write(char[] cbuf, int off, int len) throws IOException {
        // Each char goes through write(int), so wrapping and indenting apply to every char.
        synchronized (lock) {
            while (len > 0) {
                write(cbuf[off]);
                off++;
                len--;
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void write(String str, int off, int len) throws IOException {
        synchronized (lock) {
            while (len > 0) {
                write(str.charAt(off));
                off++;
                len--;
            }
        }
    }

    /** {@inheritDoc} */
    @Override
    public void write(int oneChar) throws IOException {
        synchronized (lock) {
            // Leading spaces are written normally but also counted. The count is replayed as
            // indent on lines made by a wrap.
            if (atLineStart) {
                if (oneChar == ' ') {
                    pendingSpaces++;
                    if (pendingSpaces >= hangingWidth) {
                        // Leading spaces reached the limit; keep that
                        // indent for continued lines.
                        atLineStart = false;
                        pendingSpaces = hangingWidth;
                    }
                } else {
                    atLineStart = false;
                }
            }

            // A full line forces a break before the next char, unless that char is the newline
            // itself.
            if ((column == width) && (oneChar != '\n')) {
                out.write('\n');
                column = 0;
            }

            if (column == 0) {
                if (prefix != null) {
                    out.write(prefix);
                }

                // After a wrap atLineStart is false, so the counted indent is written and the
                // column starts past it.
                if (!atLineStart) {
                    for (int i = 0; i < pendingSpaces; i++) {
                        out.write(' ');
                    }

                    column = pendingSpaces;
                }
            }

            out.write(oneChar);

            if (oneChar == '\n') {
                // A newline clears the column and the indent count for the next line.
                reset();
            } else {
                column++;
            }
        }
    }

    /**
     * Resets internal state.
     */
    public final void reset() {
        column = 0;
        // When hangingWidth is 0 (width 1), leading spaces are never counted.
        atLineStart = (hangingWidth != 0);
        pendingSpaces = 0;
    }
}

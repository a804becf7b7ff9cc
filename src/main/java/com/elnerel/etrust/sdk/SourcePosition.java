/*
 * Immutable source location that pairs an optional source name with a code address and a line
 * number, where -1 means unknown for either number. NO_POSITION is the all-unknown instance.
 * Equality compares all three parts, with two null sources counting as equal.
 */
package com.elnerel.etrust.sdk;

public final class SourcePosition {
    public static final SourcePosition NO_POSITION = new SourcePosition(null, -1, -1);
    public final int address;
    public final int line;
    public final Utf8Constant source;

    public SourcePosition(Utf8Constant source, int address, int line) {
        // -1 is the only negative value allowed, because it stands for unknown.
        if (address < -1) {
            throw new IllegalArgumentException("address < -1");
        }
        if (line < -1) {
            throw new IllegalArgumentException("line < -1");
        }
        this.source = source;
        this.address = address;
        this.line = line;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof SourcePosition)) {
            return false;
        }
        if (this == other) {
            return true;
        }
        SourcePosition cp = (SourcePosition) other;
        // Identical or both-null sources match, and a null source never equals a non-null one.
        return this.address == cp.address && this.line == cp.line && (this.source == cp.source || (this.source == null ? false : this.source.equals(cp.source)));
    }

    @Override
    public int hashCode() {
        // Adds the parts, so a different address and line with the same sum share a hash.
        return (this.source == null ? 0 : this.source.value.hashCode()) + this.address + this.line;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(50);
        if (this.source != null) {
            sb.append(this.source.describe());
            sb.append(":");
        }
        if (this.line >= 0) {
            sb.append(this.line);
        }
        sb.append('@');
        sb.append(this.address < 0 ? "????" : HexUtils.toHex(this.address));
        return sb.toString();
    }
}

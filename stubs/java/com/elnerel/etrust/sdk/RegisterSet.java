package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's set of live registers at a point of a method, written
 * from LiveRangeTable: the source position it belongs to, and whether it may still change.
 */
public final class RegisterSet {
    public final SourcePosition position;
    public final boolean mutable;

    public RegisterSet(SourcePosition position, boolean mutable) {
        this.position = position;
        this.mutable = mutable;
    }
}

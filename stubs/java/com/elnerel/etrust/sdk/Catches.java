package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's list of types, written from its callers in this package
 * (MethodDescriptor, IndexedArrayKey, ClassDefsSection, PlainInsn): slots filled with set(n, type).
 */
public final class Catches extends InsnList implements CatchList {
    /** the empty list */
    public static final Catches EMPTY = new Catches(0);

    public Catches(int size) {
        super(size);
    }

    @Override
    public Type getType(int n) {
        return (Type) elements[n];
    }
}

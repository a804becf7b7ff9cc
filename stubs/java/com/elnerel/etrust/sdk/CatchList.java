package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's list of types, written from its callers in this package
 * (TypeListItem, ClassDefsSection, CatchHandlerInsn, PlainInsn).
 */
public interface CatchList {
    /** the type at index n */
    Type getType(int n);
}

package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's typed constant, written from its callers in this
 * package: a constant whose value has a type.
 */
public abstract class TypedValue2 extends CstType {
    /** the type of the constant's value */
    public abstract Type getType();
}

package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's null constant, written from ConstantFactory, its caller in this
 * package.
 */
public final class NullConstant extends TypedValue2 {
    public static final NullConstant INSTANCE = new NullConstant();

    private NullConstant() {
    }

    @Override
    public Type getType() {
        return Type.OBJECT;
    }

    @Override
    public String getTypeName() {
        return "known-null";
    }

    @Override
    public String describe() {
        return "null";
    }

    @Override
    public int compareSameType(CstType other) {
        return 0;
    }

    @Override
    public String toString() {
        return "known-null";
    }
}

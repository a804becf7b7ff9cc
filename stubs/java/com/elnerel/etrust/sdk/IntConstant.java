package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's int constant, written from ConstantFactory, its caller in this
 * package.
 */
public final class IntConstant extends LongValue {
    private IntConstant(int value) {
        super(value);
    }

    public static IntConstant of(int value) {
        return new IntConstant(value);
    }

    @Override
    public Type getType() {
        return Type.intern("I");
    }

    @Override
    public String getTypeName() {
        return "int";
    }
}

package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's double constant (kept as its IEEE bits), written from ConstantFactory, its caller in this
 * package.
 */
public final class DoubleConstant extends LongValue {
    public DoubleConstant(long value) {
        super(value);
    }

    @Override
    public Type getType() {
        return Type.intern("D");
    }

    @Override
    public String getTypeName() {
        return "double";
    }

    @Override
    public String describe() {
        return Double.toString(Double.longBitsToDouble(value));
    }
}

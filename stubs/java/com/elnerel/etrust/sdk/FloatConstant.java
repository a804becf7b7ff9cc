package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's float constant (kept as its IEEE bits), written from ConstantFactory, its caller in this
 * package.
 */
public final class FloatConstant extends LongValue {
    public FloatConstant(int value) {
        super(value);
    }

    @Override
    public Type getType() {
        return Type.intern("F");
    }

    @Override
    public String getTypeName() {
        return "float";
    }

    @Override
    public String describe() {
        return Float.toString(Float.intBitsToFloat((int) value));
    }
}

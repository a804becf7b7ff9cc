package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's byte constant, written from ConstantFactory, its caller in this
 * package.
 */
public final class ByteConstant extends LongValue {
    public ByteConstant(byte value) {
        super(value);
    }

    @Override
    public Type getType() {
        return Type.intern("B");
    }

    @Override
    public String getTypeName() {
        return "byte";
    }
}

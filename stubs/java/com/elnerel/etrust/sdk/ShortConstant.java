package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's short constant, written from ConstantFactory, its caller in this
 * package.
 */
public final class ShortConstant extends LongValue {
    public ShortConstant(short value) {
        super(value);
    }

    @Override
    public Type getType() {
        return Type.intern("S");
    }

    @Override
    public String getTypeName() {
        return "short";
    }
}

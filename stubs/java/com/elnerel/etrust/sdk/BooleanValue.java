package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's boolean constant, written from ConstantFactory, its caller in this
 * package.
 */
public final class BooleanValue extends LongValue {
    public static final BooleanValue TRUE = new BooleanValue(1);
    public static final BooleanValue FALSE = new BooleanValue(0);

    private BooleanValue(int value) {
        super(value);
    }

    @Override
    public Type getType() {
        return Type.intern("Z");
    }

    @Override
    public String getTypeName() {
        return "boolean";
    }

    @Override
    public String describe() {
        return value != 0 ? "true" : "false";
    }
}

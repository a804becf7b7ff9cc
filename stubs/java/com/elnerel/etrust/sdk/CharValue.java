package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's char constant, written from ConstantFactory, its caller in this
 * package.
 */
public final class CharValue extends LongValue {
    public CharValue(char value) {
        super(value);
    }

    @Override
    public Type getType() {
        return Type.intern("C");
    }

    @Override
    public String getTypeName() {
        return "char";
    }

    @Override
    public String describe() {
        return "'" + (char) value + "'";
    }
}

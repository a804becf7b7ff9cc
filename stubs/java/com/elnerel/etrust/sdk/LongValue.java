package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's literal constant base, written from its callers in this
 * package: a numeric constant whose bits are kept in a long (ints, floats and smaller values in
 * the low 32 bits).
 */
public abstract class LongValue extends NumericConstant {
    /** the bits of the value */
    public final long value;

    public LongValue(long value) {
        this.value = value;
    }

    @Override
    public boolean isZero() {
        return value == 0;
    }

    @Override
    public int getIntValue() {
        return (int) value;
    }

    @Override
    public long getLongValue() {
        return value;
    }

    @Override
    public int compareSameType(CstType other) {
        return Long.compare(value, ((LongValue) other).value);
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && ((LongValue) other).value == value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String describe() {
        return Long.toString(value);
    }

    @Override
    public String toString() {
        return getTypeName() + "{" + describe() + "}";
    }
}

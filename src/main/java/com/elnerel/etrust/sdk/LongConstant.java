package com.elnerel.etrust.sdk;

public final class LongConstant
        extends LongValue {
    /** {@code non-null;} the {@code long} instance representing {@code 0} */
    public static final LongConstant ZERO = new LongConstant(0L);

    /**
     * Constructs an instance.
     *
     * @param value the {@code long} value
     */
    public LongConstant(long value) {
        super(value);
    }

    /** {@inheritDoc} */
    @Override
    public Type getType() {
        return Type.LONG;
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        long value = this.value;
        // Shows both the hex and decimal forms, while describe gives only the decimal.
        return StringBuilderFactory.newBuilder("long{0x").append(HexUtils.toHex(value)).append(" / ")
                .append(value).append('}').toString();
    }

    /** {@inheritDoc} */
    @Override
    public String getTypeName() {
        return "long";
    }

    @Override
    public String describe() {
        // Returns the decimal only, so -5 gives "-5".
        return Long.toString(this.value);
    }
}

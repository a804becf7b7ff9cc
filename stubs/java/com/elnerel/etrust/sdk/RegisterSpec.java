package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's register spec, written from its callers in this package
 * (the formats, InstructionSequence, OpcodeMapper): a register number and the type it holds.
 */
public final class RegisterSpec {
    public final int reg;
    public final Type type;

    private RegisterSpec(int reg, Type type) {
        if (reg < 0) {
            throw new IllegalArgumentException("reg < 0");
        }
        this.reg = reg;
        this.type = type;
    }

    public static RegisterSpec make(int reg, Type type) {
        return new RegisterSpec(reg, type);
    }

    /** The number of registers the value takes: 2 for long and double, else 1. */
    public int getCategory() {
        return (type.basicType == 4 || type.basicType == 7) ? 2 : 1;
    }

    public String regString() {
        return "v" + reg;
    }

    public String toHumanString() {
        return regString() + ":" + type.describe();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof RegisterSpec && ((RegisterSpec) other).reg == reg
                && ((RegisterSpec) other).type == type;
    }

    @Override
    public int hashCode() {
        return reg * 31 + type.hashCode();
    }

    @Override
    public String toString() {
        return toHumanString();
    }
}

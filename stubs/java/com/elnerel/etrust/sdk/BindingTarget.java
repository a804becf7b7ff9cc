package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's Dalvik opcode, written from its callers in this package
 * (OpcodeMapper, InstructionSequence, the formats): the opcode number, its name and the format
 * that sizes and writes instructions using it.
 */
public final class BindingTarget {
    public final int opcode;
    public final String name;
    public final InstructionFormat format;

    public BindingTarget(int opcode, String name, InstructionFormat format) {
        this.opcode = opcode;
        this.name = name;
        this.format = format;
    }

    @Override
    public String toString() {
        return name;
    }
}

/*
 * Instruction format of size 3 for instructions that carry exactly two registers, each passing
 * fitsInNibble. isCompatible admits only such BindingFactory instructions. writeTo emits the
 * opcode unit with both registers, and the listing prints them separated by a comma.
 */
package com.elnerel.etrust.sdk;

import java.util.BitSet;

public final class TwoRegisterFormat extends InstructionFormat {
    public static final InstructionFormat INSTANCE = new TwoRegisterFormat();

    @Override
    public int getSize() {
        return 3;
    }

    @Override
    public String commentString(Instruction insn, boolean noteIndices) {
        return "";
    }

    @Override
    public boolean isCompatible(Instruction insn) {
        InsnList regs = insn.registers;
        if (!(insn instanceof BindingFactory)) {
            return false;
        }
        // Both register numbers must pass fitsInNibble, or they could not be packed by
        // writeRegisters.
        if (regs.elements.length == 2 && fitsInNibble(((RegisterSpec) regs.get(0)).reg) && fitsInNibble(((RegisterSpec) regs.get(1)).reg)) {
            return true;
        }
        return false;
    }

    @Override
    public void writeTo(CodeWriter out, Instruction insn) {
        InsnList regs = insn.registers;
        // Assumes isCompatible passed, since it reads registers 0 and 1 without checking the
        // count.
        writeRegisters(out, opcodeUnit(insn, 0), (short) ((RegisterSpec) regs.get(0)).reg, (short) ((RegisterSpec) regs.get(1)).reg);
    }

    @Override
    public BitSet getUsedRegisters(Instruction insn) {
        InsnList regs = insn.registers;
        BitSet result = new BitSet(2);
        // Bit i is set only when register i passes the nibble check, so a register that fails
        // leaves its bit clear.
        result.set(0, fitsInNibble(((RegisterSpec) regs.get(0)).reg));
        result.set(1, fitsInNibble(((RegisterSpec) regs.get(1)).reg));
        return result;
    }

    @Override
    public String listingString0(Instruction insn) {
        InsnList regs = insn.registers;
        StringBuilder sb = new StringBuilder();
        // With registers r1 and r2 this yields "r1, r2", the first appended with the separator and
        // the second by its human string.
        return TextAppendUtil.appendEntry((RegisterSpec) regs.get(0), sb, ", ").append(((RegisterSpec) regs.get(1)).toHumanString()).toString();
    }
}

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
        InsnList regs = insn.operands;
        if (!(insn instanceof BindingFactory)) {
            return false;
        }
        if (regs.items.length == 2 && fitsNibble(((RegisterSpec) regs.get(0)).reg) && fitsNibble(((RegisterSpec) regs.get(1)).reg)) {
            return true;
        }
        return false;
    }

    @Override
    public void writeTo(CodeWriter out, Instruction insn) {
        InsnList regs = insn.operands;
        writeRegisters(out, getOpcodeUnit(insn, 0), (short) ((RegisterSpec) regs.get(0)).reg, (short) ((RegisterSpec) regs.get(1)).reg);
    }

    @Override
    public BitSet getUsedRegisters(Instruction insn) {
        InsnList regs = insn.operands;
        BitSet result = new BitSet(2);
        result.set(0, fitsNibble(((RegisterSpec) regs.get(0)).reg));
        result.set(1, fitsNibble(((RegisterSpec) regs.get(1)).reg));
        return result;
    }

    @Override
    public String listingString0(Instruction insn) {
        InsnList regs = insn.operands;
        StringBuilder sb = new StringBuilder();
        return TextAppendUtil.appendEntry((RegisterSpec) regs.get(0), sb, ", ").append(((RegisterSpec) regs.get(1)).toHumanString()).toString();
    }
}

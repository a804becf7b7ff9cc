/*
 * Describes, encodes and checks a two-unit instruction format that holds two registers and a
 * literal fitting in a signed byte. matches decides which instructions may use it: an
 * InvokeInstruction with exactly two registers, each passing fitsInNibble, whose constant is a
 * NumericConstant that survives a cast to byte. encode puts the first register in the opcode unit
 * and pairs the second register with the literal's low eight bits. getFitBits reports, per
 * register, whether it fits in a nibble.
 */
package com.elnerel.etrust.sdk;

import java.util.BitSet;

/**
 * Instruction format with two registers and a byte-sized literal.
 */
public final class ByteLiteralFormat extends InstructionFormat {
    /** {@code non-null;} unique instance of this class */
    public final static InstructionFormat INSTANCE =
        new ByteLiteralFormat();

    /** {@inheritDoc} */
    @Override
    public int size() {
        return 2;
    }

    /** {@inheritDoc} */
    @Override
    public String format(Instruction insn, boolean noContext) {
        // The casts assume matches accepted this instruction; any other instruction or constant
        // type throws ClassCastException here.
        NumericConstant cst = (NumericConstant) ((InvokeInstruction)insn).constant;
        return formatLiteral(cst, 8);
    }

    /** {@inheritDoc} */
    @Override
    public void encode(CodeWriter w, Instruction insn) {

        InsnList insns = insn.registers;
        NumericConstant cst = (NumericConstant) ((InvokeInstruction)insn).constant;
        int value = cst.getIntValue();

        // value & 0xff keeps only the low byte, so -1 is written as 0xff; matches has already
        // ensured nothing above that byte is lost.
        write(w, opcodeUnit(insn, ((RegisterSpec) insns.get(0)).reg),
                packPair(((RegisterSpec) insns.get(1)).reg, value & 0xff));
    }

    /** {@inheritDoc} */
    @Override
    public BitSet getFitBits(Instruction insn) {
        InsnList insns = insn.registers;

        // Bit 0 stands for the first register and bit 1 for the second.
        BitSet bits = new BitSet(2);
        bits.set(0, fitsInNibble(((RegisterSpec) insns.get(0)).reg));
        bits.set(1, fitsInNibble(((RegisterSpec) insns.get(1)).reg));
        return bits;
    }

    /** {@inheritDoc} */
    @Override
    public String describe(Instruction insn) {
        InsnList insns = insn.registers;
        NumericConstant cst = (NumericConstant) ((InvokeInstruction)insn).constant;

        StringBuilder sb = new StringBuilder();

        StringBuilder sb1 = TextAppendUtil.appendEntry((RegisterSpec) insns.get(0), sb, ", ");
        return TextAppendUtil.appendEntry((RegisterSpec) insns.get(1), sb1, ", ")
                .append(formatLiteral(cst))
                .toString();
    }

    /** {@inheritDoc} */
    @Override
    public boolean matches(Instruction insn) {
        InsnList insns = insn.registers;
        if ((insn instanceof InvokeInstruction)
                && insns.elements.length == 2
                && fitsInNibble(((RegisterSpec) insns.get(0)).reg)
                && fitsInNibble(((RegisterSpec) insns.get(1)).reg)) {
            // okay
        } else {
            return false;
        }
        CstType cst = ((InvokeInstruction)insn).constant;
        if (!(cst instanceof NumericConstant)) {
            return false;
        }
        NumericConstant litCst = (NumericConstant) cst;
        // Zero is accepted without reading its int value.
        if (!litCst.isZero()) {
            int value = litCst.getIntValue();
            // A cast round trip tests the signed byte range: 127 and -128 pass, while 128 becomes
            // -128 after the cast and is rejected.
            return (byte) value == value;
        } else {
            return true;
        }
    }
}

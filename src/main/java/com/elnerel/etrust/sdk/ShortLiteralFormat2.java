/*
 * Describes, encodes and checks a two-unit instruction format: two nibble-sized registers packed
 * into the opcode unit, plus a 16-bit index in the second unit. matches accepts an
 * InvokeInstruction with exactly two registers that fit in nibbles, an index with no bits above
 * 16, and a ClassTypeRef or FieldRef constant. format returns the instruction name only when
 * noContext is set, and otherwise returns an empty string. describe lists both registers followed
 * by the constant string.
 */
package com.elnerel.etrust.sdk;

import java.util.BitSet;

/**
 * Instruction format with two registers and a short-sized value.
 */
public final class ShortLiteralFormat2 extends InstructionFormat {
    /** {@code non-null;} unique instance of this class */
    public final static InstructionFormat INSTANCE =
        new ShortLiteralFormat2();

    /** {@inheritDoc} */
    @Override
    public int size() {
        return 2;
    }

    /** {@inheritDoc} */
    @Override
    public String format(Instruction insn, boolean noContext) {
        if (noContext) {
            return insn.getName();

        }
        return "";
    }

    /** {@inheritDoc} */
    @Override
    public void encode(CodeWriter w, Instruction insn) {
        InsnList insns = insn.registers;

        int value = ((InvokeInstruction)insn).getIndex();

        // The cast to short keeps the low 16 bits. matches limits the index to 0 through 65535, so
        // no bits are lost; 65535, for example, is written as the short -1, with the same bit
        // pattern.
        write(w, opcodeUnit(insn, packRegisters(((RegisterSpec) insns.get(0)).reg,
                ((RegisterSpec) insns.get(1)).reg)), (short) value);
    }

    /** {@inheritDoc} */
    @Override
    public BitSet getFitBits(Instruction insn) {

        InsnList insns = insn.registers;

        BitSet bits = new BitSet(2);
        // Each bit records whether that register number fits in the four bits encode packs it in.
        bits.set(0, fitsInNibble(((RegisterSpec) insns.get(0)).reg));
        bits.set(1, fitsInNibble(((RegisterSpec) insns.get(1)).reg));
        return bits;
    }

    /** {@inheritDoc} */
    @Override
    public String describe(Instruction insn) {
        InsnList insns = insn.registers;
        StringBuilder  sb = new StringBuilder();
        StringBuilder sb1 = TextAppendUtil.appendEntry((RegisterSpec) insns.get(0), sb, ", ");
        return TextAppendUtil.appendEntry((RegisterSpec) insns.get(1), sb1, ", ")
                .append(insn.constantString())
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

        InvokeInstruction insn1 = (InvokeInstruction)insn;
        int value = insn1.getIndex();

        // Rejects any index with a bit set above the low 16. 0xFFFF passes, while 0x10000 and
        // every negative value fail.
        if ((value & ~0xFFFF) != 0) {
            return false;
        }

        CstType cst = insn1.constant;
        // Only class and field references qualify; any other constant is refused even when the
        // index fits.
        if (cst instanceof ClassTypeRef
                || cst instanceof FieldRef) {
            return true;
        }

        return  false;
    }
}

/*
 * Encodes, prints and matches instructions that load a constant whose low bits are all zero,
 * storing only its top 16 bits beside one register. The register's category picks 32-bit or 64-bit
 * handling in each method that reads the literal.
 */
package com.elnerel.etrust.sdk;

import java.util.BitSet;

/**
 * Instruction format with one register and the high 16 bits of a literal.
 */
public final class ShortLiteralFormat extends InstructionFormat {

    /** {@code non-null;} singleton instance of this class */
    public static final InstructionFormat THE_ONE = new ShortLiteralFormat();

    /** {@inheritDoc} */
    @Override
    public int codeSize() {
        return 2;
    }

    /** {@inheritDoc} */
    @Override
    public String insnArgString(Instruction insn, boolean isEnclosed) {
        InsnList regs = insn.registers;
        NumericConstant cst = (NumericConstant) ((InvokeInstruction) insn).constant;

        return formatLiteral(cst, (((RegisterSpec) regs.get(0)).getCategory() == 1) ? 32 : 64);
    }

    /** {@inheritDoc} */
    @Override
    public void writeTo(CodeWriter out, Instruction insn) {
        InsnList regs = insn.registers;
        NumericConstant cst = (NumericConstant) ((InvokeInstruction) insn).constant;

        // Only the top 16 bits are stored: 0x12340000 in a category-1 register writes 0x1234, and
        // for a wide register the shift is 48.
        short lit = (short) ((((RegisterSpec) regs.get(0)).getCategory() == 1) ? (cst.getIntValue() >>> 16)
                : (cst.getLongValue() >>> 48));

        write(out, opcodeUnit(insn, ((RegisterSpec) regs.get(0)).reg), lit);
    }

    /** {@inheritDoc} */
    @Override
    public BitSet getUsedRegisters(Instruction insn) {
        InsnList registers = insn.registers;
        BitSet bits = new BitSet(1);

        // Bit 0 is set only when the register number fits in an unsigned byte.
        bits.set(0, unsignedFitsInByte(((RegisterSpec) registers.get(0)).reg) ? true : false);
        return bits;
    }

    /** {@inheritDoc} */
    @Override
    public String toHumanString(Instruction insn) {
        InsnList regs = insn.registers;
        NumericConstant cst = (NumericConstant) ((InvokeInstruction) insn).constant;
        StringBuilder sb = new StringBuilder();

        return TextAppendUtil.appendEntry((RegisterSpec) regs.get(0), sb, ", ").append(formatLiteral(cst)).toString();
    }

    /** {@inheritDoc} */
    @Override
    public boolean isZeroLiteral(Instruction insn) {
        InsnList regs = insn.registers;

        // The format applies only to a constant-carrying instruction with exactly one register
        // whose number fits in a byte.
        if (!((insn instanceof InvokeInstruction) && (regs.elements.length == 1)
                && unsignedFitsInByte(((RegisterSpec) regs.get(0)).reg))) {

            return false;
        }

        CstType rawCst = ((InvokeInstruction) insn).constant;

        if (!(rawCst instanceof NumericConstant)) {

            return false;
        }

        NumericConstant cst = (NumericConstant) rawCst;

        if (((RegisterSpec) regs.get(0)).getCategory() == 1) {

            // The low 16 bits must be zero for the top half alone to rebuild the value: 0x7f000000
            // matches, 0x7f000001 does not; for wide values the low 48 bits must be zero.
            return 0 == (cst.getIntValue() & 0xffff);

        } else {
            return 0L == (cst.getLongValue() & 0xffffffffffffL);
        }
    }
}

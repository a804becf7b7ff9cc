package com.elnerel.etrust.sdk;

import java.util.BitSet;

/**
 * Stand-in for the dex-writing library's instruction format, written from the formats in this
 * package, which extend it, and from InstructionSequence and AbstractBinding, which size and write
 * instructions through it.
 *
 * <p>A format does six things, and the formats here name each of them differently. Every name is
 * kept: each passes on to the next name of the same operation, round a ring, so whichever name a
 * format defines answers for all of them (a format must define one name of each operation).
 */
public abstract class InstructionFormat {

    // --- size in 16-bit code units ---

    public int codeSize() {
        return size();
    }

    public int size() {
        return getSize();
    }

    public int getSize() {
        return getCodeUnitCount();
    }

    public int getCodeUnitCount() {
        return getSourceCount();
    }

    public int getSourceCount() {
        return getRegisterFormat();
    }

    public int getRegisterFormat() {
        return codeSize();
    }

    // --- the operands as text ---

    public String toHumanString(Instruction insn) {
        return describe(insn);
    }

    public String describe(Instruction insn) {
        return formatOperands(insn);
    }

    public String formatOperands(Instruction insn) {
        return listingString0(insn);
    }

    public String listingString0(Instruction insn) {
        return toHumanArgs(insn);
    }

    public String toHumanArgs(Instruction insn) {
        return toHumanString(insn);
    }

    // --- the comment after the operands ---

    public String toHumanString(Instruction insn, boolean noteIndices) {
        return format(insn, noteIndices);
    }

    public String format(Instruction insn, boolean noteIndices) {
        return getSuffix(insn, noteIndices);
    }

    public String getSuffix(Instruction insn, boolean noteIndices) {
        return insnArgString(insn, noteIndices);
    }

    public String insnArgString(Instruction insn, boolean noteIndices) {
        return commentString(insn, noteIndices);
    }

    public String commentString(Instruction insn, boolean noteIndices) {
        return toHumanString(insn, noteIndices);
    }

    // --- the code units ---

    public void writeTo(CodeWriter out, Instruction insn) {
        encode(out, insn);
    }

    public void encode(CodeWriter out, Instruction insn) {
        writeTo(out, insn);
    }

    // --- which registers fit the format ---

    public BitSet getUsedRegisters(Instruction insn) {
        return getFitBits(insn);
    }

    public BitSet getFitBits(Instruction insn) {
        return getRegisterBits(insn);
    }

    public BitSet getRegisterBits(Instruction insn) {
        return getRegisterSet(insn);
    }

    public BitSet getRegisterSet(Instruction insn) {
        return getUsedRegisters(insn);
    }

    // --- whether the instruction fits the format ---

    public boolean isCompatible(Instruction insn) {
        return matches(insn);
    }

    public boolean matches(Instruction insn) {
        return isLiteralCompatible(insn);
    }

    public boolean isLiteralCompatible(Instruction insn) {
        return isZeroLiteral(insn);
    }

    public boolean isZeroLiteral(Instruction insn) {
        return isCompatible(insn);
    }

    // --- helpers ---

    /** The first code unit: the opcode in the low byte, arg in the high byte. */
    public static int opcodeUnit(Instruction insn, int arg) {
        return (insn.opcode.opcode & 0xff) | ((arg & 0xff) << 8);
    }

    /** Two code units. */
    public static void write(CodeWriter out, int unit0, int unit1) {
        out.writeShort(unit0);
        out.writeShort(unit1);
    }

    /** Three code units: the opcode unit and two 16-bit registers. */
    public static void writeRegisters(CodeWriter out, int unit0, int reg0, int reg1) {
        out.writeShort(unit0);
        out.writeShort(reg0);
        out.writeShort(reg1);
    }

    /** low in the low byte of a unit, high in the high byte. */
    public static int packPair(int low, int high) {
        return (low & 0xff) | ((high & 0xff) << 8);
    }

    /** Two registers of four bits each in one byte, the first in the low nibble. */
    public static int packRegisters(int low, int high) {
        return (low & 0x0f) | ((high & 0x0f) << 4);
    }

    public static boolean fitsInNibble(int value) {
        return (value & 0x0f) == value;
    }

    public static boolean fitsInByte(int value) {
        return (byte) value == value;
    }

    public static boolean fitsInShort(int value) {
        return (short) value == value;
    }

    public static boolean unsignedFitsInByte(int value) {
        return (value & 0xff) == value;
    }

    public static boolean unsignedFitsInShort(int value) {
        return (value & 0xffff) == value;
    }

    /** The literal as a signed decimal, e.g. "#+5" or "#-3". */
    public static String formatLiteral(NumericConstant cst) {
        long value = cst.getLongValue();
        return (value < 0 ? "#" : "#+") + value;
    }

    /** The low width bits of the literal in hex, e.g. "#0x05" for width 8. */
    public static String formatLiteral(NumericConstant cst, int width) {
        long value = cst.getLongValue();
        if (width < 64) {
            value &= (1L << width) - 1;
        }
        String hex = Long.toHexString(value);
        StringBuilder sb = new StringBuilder("#0x");
        for (int i = hex.length(); i < (width + 3) / 4; i++) {
            sb.append('0');
        }
        return sb.append(hex).toString();
    }
}

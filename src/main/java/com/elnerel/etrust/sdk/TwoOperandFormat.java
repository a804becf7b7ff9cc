/*
 * Describes a two-code-unit layout: the first unit carries the opcode and the first register, and
 * the second unit carries the second register. isCompatible accepts only two-register
 * BindingFactory instructions whose registers pass the byte and short range checks. getRegisterSet
 * reports the result of those same checks for each operand.
 */
package com.elnerel.etrust.sdk;

import java.util.BitSet;

/**
 * Instruction format with two register operands.
 */
public final class TwoOperandFormat extends InstructionFormat {
    /** non-null; unique instance of this class */
    public static final InstructionFormat INSTANCE = new TwoOperandFormat();
    
    @Override
    public String toHumanString(Instruction insn, boolean verbose) { return ""; }
    
    /**
     * Writes the opcode unit holding the first register, followed by
     * the second register.
     *
     * @param out non-null; where to write to
     * @param insn non-null; instruction to write
     */
    @Override
    public void writeTo(CodeWriter out, Instruction insn) {
        InsnList regs = insn.registers;
        RegisterSpec first = (RegisterSpec) regs.get(0);
        RegisterSpec second = (RegisterSpec) regs.get(1);
        
        // The second register fills a whole 16-bit unit; the cast keeps only its low 16 bits.
        InstructionFormat.write(out, InstructionFormat.opcodeUnit(insn, first.reg), (short) second.reg);
    }

    /** {@inheritDoc} */
    @Override
    public int getCodeUnitCount() {
        return 2;
    }
    
    @Override
    public BitSet getRegisterSet(Instruction insn) {
        InsnList regs = insn.registers;
        BitSet result = new BitSet(2);
        
        // Bit 0 holds the first register's byte-range check and bit 1 holds the second register's
        // short-range check.
        result.set(0, InstructionFormat.unsignedFitsInByte(((RegisterSpec) regs.get(0)).reg));
        result.set(1, InstructionFormat.unsignedFitsInShort(((RegisterSpec) regs.get(1)).reg));
        return result;
    }
    
    @Override
    public String formatOperands(Instruction insn) {
        InsnList regs = insn.registers;
        StringBuilder sb = new StringBuilder();
        
        return TextAppendUtil.appendEntry((RegisterSpec) regs.get(0), sb, ", ")
                .append(((RegisterSpec) regs.get(1)).regString()).toString();
    }
    
    @Override
    public boolean isCompatible(Instruction insn) {
        InsnList regs = insn.registers;
        
        // The type check comes first, so the register count is only examined for BindingFactory
        // instances.
        if (!(insn instanceof BindingFactory)) {
            return false;
        }

        if (regs.elements.length != 2) {
            return false;
        }
        
        return InstructionFormat.unsignedFitsInByte(((RegisterSpec) regs.get(0)).reg) &&
            InstructionFormat.unsignedFitsInShort(((RegisterSpec) regs.get(1)).reg);
    }
}

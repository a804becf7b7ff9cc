/*
 * Describes an instruction encoding for invoke instructions that carry one usable register and a
 * constant index. isLiteralCompatible decides whether an instruction qualifies, and
 * getRegisterBits marks which registers the encoding can hold. writeTo emits the opcode unit built
 * from the first register, followed by the index. A second register is allowed only as a copy of
 * the first, so every method reads register 0 alone.
 */
package com.elnerel.etrust.sdk;

import java.util.BitSet;

/**
 * Format with one register that must pass unsignedFitsInByte. A second register is accepted only
 * when it repeats the first.
 */
public final class CompactInvokeFormat extends InstructionFormat {
    /** shared instance of this class */
    public static final InstructionFormat INSTANCE =
            new CompactInvokeFormat();

    /** {@inheritDoc} */
    @Override
    public int getRegisterFormat() {
        return 3;
    }

    /** {@inheritDoc} */
    @Override
    public String getSuffix(Instruction insn, boolean noteIndices) {
        return noteIndices ? insn.constantComment() : "";
    }

    /** {@inheritDoc} */
    @Override
    public void writeTo(CodeWriter codeWriter, Instruction insn) {
        InsnList args;
        args = insn.registers;
        // This cast accepts only an InvokeInstruction, and isLiteralCompatible admits no other
        // instruction type.
        int index = ((InvokeInstruction) insn).getIndex();
        InstructionFormat.write(codeWriter, InstructionFormat.opcodeUnit(insn, ((RegisterSpec) args.get(0)).reg),
                index);
    }

    /** {@inheritDoc} */
    @Override
    public BitSet getRegisterBits(Instruction insn) {
        InsnList args = insn.registers;
        int sz = args.elements.length;
        BitSet result = new BitSet(sz);
        boolean canCompact = InstructionFormat.unsignedFitsInByte(((RegisterSpec) args.get(0)).reg);

        // With one register, bit 0 records whether it fits. With two identical registers, both
        // bits record it. With two different registers every bit stays clear, so no register
        // counts as compatible.
        if (sz == 1) {
            result.set(0, canCompact);
        } else if (((RegisterSpec) args.get(0)).reg == ((RegisterSpec) args.get(1)).reg) {
            result.set(0, canCompact);
            result.set(1, canCompact);
        }

        return result;
    }

    /** {@inheritDoc} */
    @Override
    public String toHumanString(Instruction insn) {
        InsnList args = insn.registers;
        StringBuilder builder = new StringBuilder();
        // Only the first register is printed, followed by the constant text, because a second
        // register can only repeat it.
        return TextAppendUtil.appendEntry((RegisterSpec) args.get(0), builder, ", ").append(insn.constantString()).toString();
    }

    /** {@inheritDoc} */
    @Override
    public boolean isLiteralCompatible(Instruction insn) {
        if (!(insn instanceof InvokeInstruction)) {
            return false;
        }

        InsnList args = insn.registers;
        RegisterSpec first;
        // Two registers must be the same register and then fall through to the single-register
        // checks. Zero, three or more registers are rejected. For example, (v4, v4) continues and
        // (v4, v5) returns false.
        switch (args.elements.length) {
            case 2:
                boolean canCompact = (((RegisterSpec) args.get(0)).reg ==
                        ((RegisterSpec) args.get(1)).reg);
                if (!canCompact) {
                    return false;
                }
                // fall through
            case 1:
                first = (RegisterSpec) args.get(0);
                break;
            default:
                return false;
        }

        if (!InstructionFormat.unsignedFitsInByte(first.reg)) {
            return false;
        }

        // The constant must be a type, a field reference or a Utf8Constant, and any other constant
        // kind rejects the instruction.
        CstType constant = ((InvokeInstruction) insn).constant;
        return constant instanceof TypeConstant || constant instanceof FieldRef
                || constant instanceof Utf8Constant;
    }
}

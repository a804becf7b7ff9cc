/*
 * Instruction format for an InvokeInstruction with one register, or two registers with the same
 * number, plus an index that fits an unsigned short and a constant of one of five kinds.
 * isCompatible checks these conditions. getUsedRegisters, toHumanArgs and writeTo then read only
 * the first register and the index, and writeTo emits one opcode unit built from that register
 * followed by the index as a short.
 */
package com.elnerel.etrust.sdk;

import java.util.BitSet;

public final class WideRegisterOp extends InstructionFormat {
    public static final InstructionFormat INSTANCE = new WideRegisterOp();

    @Override
    public int getSourceCount() {
        return 2;
    }

    @Override
    public String toHumanString(Instruction insn, boolean verbose) {
        return verbose ? insn.constantComment() : "";
    }

    @Override
    public BitSet getUsedRegisters(Instruction insn) {
        InsnList list = insn.registers;
        int sz = list.elements.length;
        BitSet result = new BitSet(sz);
        // Records whether the first register number fits in an unsigned byte; that flag becomes
        // the bit value of each used position.
        boolean category2 = InstructionFormat.unsignedFitsInByte(((RegisterSpec) list.get(0)).reg);

        // With two or more registers, bits 0 and 1 are set only when the first two register
        // numbers match; otherwise the set stays empty.
        if (sz == 1) {
            result.set(0, category2);
        } else if (((RegisterSpec) list.get(0)).reg == ((RegisterSpec) list.get(1)).reg) {
            // Ensure that the two registers are actually the same.
            result.set(0, category2);
            result.set(1, category2);
        }

        return result;
    }

    @Override
    public String toHumanArgs(Instruction insn) {
        InsnList list = insn.registers;
        StringBuilder sb = new StringBuilder();

        // Prints only the first register, then ", " and the constant text.
        return TextAppendUtil.appendEntry((RegisterSpec) list.get(0), sb, ", ")
                .append(insn.constantString()).toString();
    }

    @Override
    public void writeTo(CodeWriter out, Instruction insn) {
        InsnList list = insn.registers;
        int opcode  = ((InvokeInstruction) insn).getIndex();
        int bits = InstructionFormat.opcodeUnit(insn, ((RegisterSpec) list.get(0)).reg);

        InstructionFormat.write(out, bits, (short) opcode);
    }

    @Override
    public boolean isCompatible(Instruction insn) {
        if (!(insn instanceof InvokeInstruction)) {
            return false;
        }

        InsnList list = insn.registers;
        RegisterSpec param0;
        int sz = list.elements.length;

        if(sz == 1){
            param0 = (RegisterSpec) list.get(0);
        }else if(sz == 2){
            param0 = (RegisterSpec) list.get(0);
            if(param0.reg != ((RegisterSpec) list.get(1)).reg){
                return false;
            }
        }else {
            return false;
        }

        // Example: register 255 passes and register 256 is rejected.
        if (!InstructionFormat.unsignedFitsInByte(param0.reg)) {
            return false;
        }

        // Check the constant itself
        InvokeInstruction ii = (InvokeInstruction) insn;
        int opcode = ii.getIndex();
        // The index must fit an unsigned short because writeTo emits it as a single short.
        if (!InstructionFormat.unsignedFitsInShort(opcode)) {
            return false;
        }

        CstType cst = ii.constant;

        boolean typeConstBool = cst instanceof ClassTypeRef ||
                cst instanceof FieldRef ||
                cst instanceof Utf8Constant ||
                cst instanceof TypeConstant ||
                cst instanceof ProtoId;

        return typeConstBool;

    }
}

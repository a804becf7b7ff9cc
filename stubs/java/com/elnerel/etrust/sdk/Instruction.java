package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's Dalvik instruction, written from its callers in this
 * package (InstructionSequence, the formats): an opcode, where it comes from in the source and the
 * registers it names.
 */
public abstract class Instruction {
    public final BindingTarget opcode;
    public final SourcePosition position;
    public final BindingScope registers;

    public Instruction(BindingTarget opcode, SourcePosition position, BindingScope registers) {
        if (opcode == null) {
            throw new NullPointerException("opcode == null");
        }
        if (position == null) {
            throw new NullPointerException("position == null");
        }
        if (registers == null) {
            throw new NullPointerException("registers == null");
        }
        this.opcode = opcode;
        this.position = position;
        this.registers = registers;
    }

    /** Size in 16-bit code units. */
    public abstract int getCodeSize();

    public abstract void writeTo(CodeWriter out);

    /** The same instruction with other registers. */
    public abstract Instruction withRegisters(BindingScope registers);

    /** The same instruction with another opcode. */
    public abstract Instruction withTarget(BindingTarget target);

    /** The same instruction with every register number moved up by delta. */
    public Instruction subSequence(int delta) {
        return withRegisters(registers.withOffset(delta));
    }

    public abstract String toHumanString(boolean showRegisters);

    /**
     * The comment on the instruction's operand, as the formats print it after the operands; the
     * same as constantComment (pseudo-instructions override it with none).
     */
    public String getName() {
        return constantComment();
    }

    /** The constant operand as text; none unless the instruction has one. */
    public String constantString() {
        return "";
    }

    /** The comment on the constant operand (its kind and index); none unless there is one. */
    public String constantComment() {
        return "";
    }

    /**
     * A move of src into dest: move, move-wide or move-object by the value's type, in the from16
     * form (TwoOperandFormat) when dest fits in a byte, else the 16 form (TwoRegisterFormat).
     */
    public static BindingFactory makeMove(SourcePosition position, RegisterSpec dest, RegisterSpec src) {
        boolean wide = src.getCategory() == 2;
        boolean object = src.type.basicType == 9;
        boolean from16 = InstructionFormat.unsignedFitsInByte(dest.reg);
        int code = (wide ? 0x05 : object ? 0x08 : 0x02) + (from16 ? 0 : 1);
        String name = (wide ? "move-wide" : object ? "move-object" : "move") + (from16 ? "/from16" : "/16");
        InstructionFormat format = from16 ? TwoOperandFormat.INSTANCE : TwoRegisterFormat.INSTANCE;
        BindingScope regs = new BindingScope(2);
        regs.set(0, dest);
        regs.set(1, src);
        return new BindingFactory(new BindingTarget(code, name, format), position, regs);
    }

    @Override
    public String toString() {
        return toHumanString(true);
    }
}

package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's instruction with a constant operand, written from the
 * formats that read it: the constant and, once the constant has been placed in the file, its
 * index there.
 */
public final class InvokeInstruction extends AbstractBinding {
    public final CstType constant;
    private int index = -1;

    public InvokeInstruction(BindingTarget opcode, SourcePosition position, BindingScope registers,
            CstType constant) {
        super(opcode, position, registers);
        if (constant == null) {
            throw new NullPointerException("constant == null");
        }
        this.constant = constant;
    }

    public int getIndex() {
        if (index < 0) {
            throw new IllegalStateException("index not yet set for " + constant);
        }
        return index;
    }

    public void setIndex(int index) {
        if (index < 0) {
            throw new IllegalArgumentException("index < 0");
        }
        this.index = index;
    }

    @Override
    public Instruction withRegisters(BindingScope registers) {
        return copy(opcode, registers);
    }

    @Override
    public Instruction withTarget(BindingTarget target) {
        return copy(target, registers);
    }

    private InvokeInstruction copy(BindingTarget target, BindingScope regs) {
        InvokeInstruction result = new InvokeInstruction(target, position, regs, constant);
        result.index = index;
        return result;
    }

    @Override
    public String constantString() {
        return constant.describe();
    }

    @Override
    public String constantComment() {
        return constant.getTypeName() + "@" + (index < 0 ? "????" : String.format("%04x", index));
    }
}

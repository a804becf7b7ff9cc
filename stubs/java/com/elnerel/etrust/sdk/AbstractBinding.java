package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's fixed-size instruction, written from its callers in this
 * package (InstructionSequence): an instruction whose opcode's format gives its size, its bytes
 * and its text.
 */
public abstract class AbstractBinding extends Instruction {
    public AbstractBinding(BindingTarget opcode, SourcePosition position, BindingScope registers) {
        super(opcode, position, registers);
    }

    @Override
    public int getCodeSize() {
        return opcode.format.codeSize();
    }

    @Override
    public void writeTo(CodeWriter out) {
        opcode.format.writeTo(out, this);
    }

    @Override
    public String toHumanString(boolean showRegisters) {
        StringBuilder sb = new StringBuilder(opcode.name);
        if (showRegisters) {
            String args = opcode.format.toHumanString(this);
            if (args.length() != 0) {
                sb.append(' ').append(args);
            }
        }
        String comment = opcode.format.toHumanString(this, true);
        if (comment.length() != 0) {
            sb.append(" // ").append(comment);
        }
        return sb.toString();
    }
}

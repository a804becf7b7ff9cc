package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's simple instruction, written from its callers in this
 * package (InstructionSequence, TwoOperandFormat, TwoRegisterFormat): an instruction with
 * registers only, such as the moves Instruction.makeMove builds.
 */
public final class BindingFactory extends AbstractBinding {
    public BindingFactory(BindingTarget opcode, SourcePosition position, BindingScope registers) {
        super(opcode, position, registers);
    }

    @Override
    public Instruction withRegisters(BindingScope registers) {
        return new BindingFactory(opcode, position, registers);
    }

    @Override
    public Instruction withTarget(BindingTarget target) {
        return new BindingFactory(target, position, registers);
    }
}

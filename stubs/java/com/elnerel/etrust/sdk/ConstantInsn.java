package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's instruction with a constant operand, written from
 * OpcodeMapper, which reads its constant.
 */
public abstract class ConstantInsn extends Insn {
    public final CstType constant;

    public ConstantInsn(Rop rop, SourcePosition position, RegisterSpec registerSpec, BindingScope sources,
            CstType constant) {
        super(rop, position, registerSpec, sources);
        if (constant == null) {
            throw new NullPointerException("constant == null");
        }
        this.constant = constant;
    }

    @Override
    public String toHumanRightPart() {
        return constant.describe();
    }
}

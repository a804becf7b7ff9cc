package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's register list, written from its callers in this package
 * (Insn, Instruction, InstructionSequence): the RegisterSpecs an instruction reads.
 */
public final class BindingScope extends InsnList {
    public BindingScope(int size) {
        super(size);
    }

    /** A copy with every register number moved up by delta. */
    public BindingScope withOffset(int delta) {
        BindingScope result = new BindingScope(size());
        for (int i = 0; i < size(); i++) {
            RegisterSpec spec = (RegisterSpec) get(i);
            result.set(i, RegisterSpec.make(spec.reg + delta, spec.type));
        }
        return result;
    }
}

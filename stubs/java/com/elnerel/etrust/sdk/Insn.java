package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's register-machine instruction, written from its callers in
 * this package (PlainInsn, CatchHandlerInsn, OpcodeMapper, LiveRangeTable): an operation, where it
 * comes from in the source, the register it writes (null-ok) and the registers it reads.
 */
public abstract class Insn {
    public final Rop rop;
    public final SourcePosition position;
    /** null-ok; the result register */
    public final RegisterSpec registerSpec;
    public final BindingScope sources;

    public Insn(Rop rop, SourcePosition position, RegisterSpec registerSpec, BindingScope sources) {
        if (rop == null) {
            throw new NullPointerException("rop == null");
        }
        if (position == null) {
            throw new NullPointerException("position == null");
        }
        this.rop = rop;
        this.position = position;
        this.registerSpec = registerSpec;
        this.sources = sources;
    }

    /** The exception types this instruction's handlers catch. */
    public abstract CatchList getCatches();

    public abstract void accept(InsnVisitor visitor);

    /** The text after the operation and registers in the human form; none by default. */
    public String toHumanRightPart() {
        return "";
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(rop.name);
        if (registerSpec != null) {
            sb.append(' ').append(registerSpec.toHumanString()).append(" <-");
        }
        if (sources != null) {
            for (int i = 0; i < sources.size(); i++) {
                sb.append(' ').append(((RegisterSpec) sources.get(i)).toHumanString());
            }
        }
        String right = toHumanRightPart();
        if (right.length() != 0) {
            sb.append(' ').append(right);
        }
        return sb.toString();
    }
}

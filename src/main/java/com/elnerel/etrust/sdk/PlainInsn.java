/*
 * Builds an instruction with no catches; the constructor rejects branchingness 5 or 6.
 */
package com.elnerel.etrust.sdk;

public final class PlainInsn extends Insn {

    public PlainInsn(Rop opcode, SourcePosition position, RegisterSpec result, BindingScope sources) {
        super(opcode, position, result, sources);

        int branchingness = opcode.getBranchingness();

        if (branchingness == 5 || branchingness == 6) {
            throw new IllegalArgumentException(
                    StringBuilderFactory.newBuilder("opcode with invalid branchingness: ").append(opcode.getBranchingness())
                            .toString());
        }

        // A result register is allowed only with branchingness 1; with any other permitted value,
        // a non-null result fails construction.
        if ((result != null) && !(opcode.getBranchingness() == 1)) {
            throw new IllegalArgumentException(
                    "can't mix branchingness with result");
        }
    }

    @Override
    public CatchList getCatches() {
        // Returns the shared empty list, so callers get a list rather than null.
        return Catches.EMPTY;
    }

    @Override
    public void accept(InsnVisitor visitor) {
        visitor.visitPlainInsn(this);
    }
}

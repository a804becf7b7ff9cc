/*
 * Represents an instruction whose opcode has branchingness 6 and that carries a non-null list of
 * catches. The catches are exposed through getCatches, rendered for the human-readable right part
 * by describeCatches, and handed to a visitor through visitCatchHandlerInsn.
 */
package com.elnerel.etrust.sdk;

public final class CatchHandlerInsn extends Insn  {
    public final CatchList catches;

    public CatchHandlerInsn(Rop opcode, SourcePosition position, BindingScope result,
                            CatchList sources) {
        super(opcode, position,null,result);

        // Only branchingness 6 is accepted; any other value fails construction with that value in
        // the message.
        if (opcode.getBranchingness() != 6) {
            throw new IllegalArgumentException(
                    StringBuilderFactory.newBuilder("opcode with invalid branchingness: ").append(opcode.getBranchingness()).toString());
        }

        if (sources == null) {
            throw new NullPointerException("catches == null");
        }

        this.catches = sources;
    }

    @Override
    public CatchList getCatches() {
        return catches;
    }

    /** {@inheritDoc} */
    @Override
    public String toHumanRightPart() {
        return describeCatches(catches);
    }

    /** {@inheritDoc} */
    @Override
    public void accept(InsnVisitor visitor) {
        visitor.visitCatchHandlerInsn(this);
    }

    /**
     * @param catches list of catches
     * @return human-oriented description of the list of catches
     */
    public static String describeCatches(CatchList catches) {
        StringBuilder sb = new StringBuilder(100);

        sb.append("catch");

        // The cast is needed because the loop length comes from the InsnList elements array; a
        // CatchList of another type throws ClassCastException here.
        InsnList list = (InsnList) catches;

        // Each entry adds a space and its type's description, so two catches give "catch A B" and
        // an empty list gives just "catch".
        for (int i = 0, len = list.elements.length; i < len; i++) {
            sb.append(" ");
            sb.append(catches.getType(i).describe());
        }

        return sb.toString();
    }
}

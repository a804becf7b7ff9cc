package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's instruction visitor, written from PlainInsn and
 * CatchHandlerInsn, which call it.
 */
public interface InsnVisitor {
    void visitPlainInsn(PlainInsn insn);

    void visitCatchHandlerInsn(CatchHandlerInsn insn);
}

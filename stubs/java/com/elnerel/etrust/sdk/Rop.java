package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's register-machine operation, written from its callers in
 * this package (OpcodeMapper, PlainInsn, CatchHandlerInsn): an opcode number, how control leaves
 * the instruction (PlainInsn allows a result only with 1, CatchHandlerInsn needs 6 and PlainInsn
 * refuses 5 and 6) and a name.
 */
public final class Rop {
    public final int opcode;
    public final int branchingness;
    public final String name;

    public Rop(int opcode, int branchingness, String name) {
        this.opcode = opcode;
        this.branchingness = branchingness;
        this.name = name;
    }

    public int getBranchingness() {
        return branchingness;
    }

    @Override
    public String toString() {
        return "rop{" + name + "}";
    }
}

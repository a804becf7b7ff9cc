package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's basic block, written from LiveRangeTable: a block's index
 * and its instructions (Insns), in order.
 */
public final class BlockInfo {
    public final int index;
    public final InsnList insns;

    public BlockInfo(int index, InsnList insns) {
        if (insns.size() == 0) {
            throw new IllegalArgumentException("insns.size() == 0");
        }
        this.index = index;
        this.insns = insns;
    }

    public Insn getLastInsn() {
        return (Insn) insns.get(insns.size() - 1);
    }
}

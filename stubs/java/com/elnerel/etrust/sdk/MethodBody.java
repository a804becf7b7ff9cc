package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's method body, written from LiveRangeTable: the method's
 * blocks (BlockInfos), each numbered below the number of blocks.
 */
public final class MethodBody {
    /** the blocks */
    public final InsnList insns;

    public MethodBody(InsnList blocks) {
        this.insns = blocks;
    }

    public InsnList getBlockList() {
        return insns;
    }
}

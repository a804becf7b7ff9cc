package com.elnerel.etrust.sdk;

/**
 *
 *  the live range table.
 */
@SuppressWarnings("WeakerAccess")
public final class LiveRangeTable {

    /** 活跃范围信息表, 入分支 */
    public final RegisterSet[] entryRanges;

    /** 活跃范围信息表, 中间点 */
    public final RegisterSet[] inRanges;

    /** 活跃范围信息表, 出分支 */
    public final RegisterSet[] outRanges;

    /**
     * Constructs an instance.
     *
     * @param blocks the method blocks
     */
    public LiveRangeTable(MethodBody blocks) {
        // Arrays are sized from the block list but indexed by each block's index, which must stay
        // below this size.
        int bsz = blocks.getBlockList().size();
        //初始化活规范范围信息表
        entryRanges = new RegisterSet[bsz];
        inRanges = new RegisterSet[bsz];
        outRanges = new RegisterSet[bsz];

        fillRanges(blocks);
    }


    /**
     * Fills the range tables of every block from the positions of its
     * first and last instructions.
     *
     * @param blocks the method blocks
     */
    public final void fillRanges(MethodBody blocks) {
        // Every element of blocks.insns must be a BlockInfo, or the cast fails.
        InsnList bl = blocks.insns;
        int sz = bl.elements.length;

        for (int i = 0; i < sz; i++) {
            BlockInfo block = (BlockInfo) bl.get(i);
            int index = block.index;
            // Entry sets use the first instruction's position; in and out sets both use the last
            // instruction's.
            SourcePosition pos = ((Insn) block.insns.get(0)).position;

            entryRanges[index] = new RegisterSet(pos, false );

            pos = block.getLastInsn().position;

            inRanges[index] = new RegisterSet(pos, false );
            outRanges[index] = new RegisterSet(pos, false );
        }
    }
}

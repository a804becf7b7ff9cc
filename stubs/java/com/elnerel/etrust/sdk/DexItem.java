package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's indexed item, written from CallSiteIdItem and
 * CallSiteIdsSection: an item found by its index in its section.
 */
public abstract class DexItem extends Item {
    /** -1 until set */
    public int index = -1;

    public void setIndex(int index) {
        if (this.index != -1) {
            throw new RuntimeException("index already set");
        }
        this.index = index;
    }

    /** Byte alignment of the item in the file. */
    public abstract int getAlignment();
}

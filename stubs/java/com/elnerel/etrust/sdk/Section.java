package com.elnerel.etrust.sdk;

import java.util.Collection;

/**
 * Stand-in for the dex-writing library's file section, written from CallSiteIdsSection and
 * ClassDefsSection: a named part of the file holding items at an alignment.
 */
public abstract class Section extends FileRef {
    public final String name;
    public final int alignment;

    public Section(String name, DexFile file, int alignment) {
        super(file);
        if (alignment <= 0 || (alignment & (alignment - 1)) != 0) {
            throw new IllegalArgumentException("invalid alignment");
        }
        this.name = name;
        this.alignment = alignment;
    }

    /** The items, in the order they are written. */
    public abstract Collection<? extends Item> items();

    /** Puts the items in writing order; they are in it already unless a section says otherwise. */
    public void sortItems() {
    }

    /** Numbers the indexed items in writing order. */
    public void reindex() {
        int index = 0;
        for (Item item : items()) {
            if (item instanceof DexItem) {
                ((DexItem) item).setIndex(index++);
            }
        }
    }
}

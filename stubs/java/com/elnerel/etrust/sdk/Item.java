package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's file item, written from the items and sections in this
 * package.
 *
 * <p>An item does two things before and while the file is written, and the items here name them
 * differently: register what it refers to with the file (writeTo(DexFile), writeContents, write),
 * and write itself (writeTo(DexFile, CodeWriter), writeHumanTo, annotate). Every name is kept: each
 * passes on to the next name of the same step, round a ring, so whichever name an item defines
 * answers for all of them (an item must define one name of each step).
 */
public abstract class Item {
    public abstract DexItemType getItemType();

    // --- register what the item refers to ---

    public void writeTo(DexFile file) {
        writeContents(file);
    }

    public void writeContents(DexFile file) {
        write(file);
    }

    public void write(DexFile file) {
        writeTo(file);
    }

    // --- write the item ---

    public void writeTo(DexFile file, CodeWriter out) {
        writeHumanTo(file, out);
    }

    public void writeHumanTo(DexFile file, CodeWriter out) {
        annotate(file, out);
    }

    public void annotate(DexFile file, CodeWriter out) {
        writeTo(file, out);
    }
}

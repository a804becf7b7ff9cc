package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's dex file, written from its callers in this package (the
 * items and sections): the file the items go into, with the table that numbers what they name.
 */
public final class DexFile {
    public final StringTable stringTable = new StringTable();
}

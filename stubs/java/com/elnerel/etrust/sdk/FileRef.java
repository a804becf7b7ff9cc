package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's place in a file, written from EncodedArrayItem: what an
 * item is placed in (a Section), giving the file it belongs to.
 */
public abstract class FileRef {
    public final DexFile dexFile;

    public FileRef(DexFile dexFile) {
        if (dexFile == null) {
            throw new NullPointerException("dexFile == null");
        }
        this.dexFile = dexFile;
    }
}

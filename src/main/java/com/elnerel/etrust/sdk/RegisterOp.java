package com.elnerel.etrust.sdk;

/**
 * Base for operations bound to an index.
 */
public abstract class RegisterOp implements Describable {
    /**
     * Set once at construction and never changed.
     */
    public final int index;

    public RegisterOp(int index) {
        this.index = index;
    }

    public abstract int apply(DexFile dexFile, CodeWriter writer, int templateIndex, int duplicateReg);
}

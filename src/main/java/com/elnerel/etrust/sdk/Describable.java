package com.elnerel.etrust.sdk;

/**
 * Implemented by CstType, so every constant can give a readable form of itself.
 */
public interface Describable {
    /** Returns human-readable description of this instance. */
    String describe();
}

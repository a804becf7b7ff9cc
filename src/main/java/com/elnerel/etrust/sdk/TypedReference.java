package com.elnerel.etrust.sdk;

/**
 * A Describable value that also exposes a type and an index.
 */
public interface TypedReference extends Describable {
    /**
     * Gets the type of this instance.
     *
     * @return {@code non-null;} the type
     */
    Type getType();

    /**
     * Gets the index of this instance.
     *
     * @return the index
     */
    public int getIndex();
}

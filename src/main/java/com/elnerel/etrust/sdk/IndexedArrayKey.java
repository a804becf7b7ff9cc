package com.elnerel.etrust.sdk;

import java.util.Arrays;

/**
 * Key made of an array of elements, compared element by element.
 */
public final class IndexedArrayKey {
    /** non-null; array of elements */
    public final TypeHolder<?>[] elements;

    /** non-null; index based on {@link #elements} */
    public final Catches index;

    /**
     * construct an instance with the supplied elements.
     *
     * @param elements non-null; array of elements
     */
    public IndexedArrayKey(TypeHolder<?>[] elements) {
        // Cloned so later changes to the caller's array cannot change equality or the hash.
        this.elements = elements.clone();
        this.index = new Catches(elements.length);

        for (int i = 0; i < elements.length; i++) {
            // The index holds each element's type at the same position.
            this.index.set(i, elements[i].type);
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean equals(Object other) {
        // Only elements are compared. index is derived from them and is ignored here.
        return ((other instanceof IndexedArrayKey) &&
                Arrays.equals(((IndexedArrayKey) other).elements, elements));
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        return Arrays.hashCode(elements);
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < elements.length; i++) {
            if (i > 0) {
                sb.append(", ");
            }

            sb.append(elements[i]);
        }

        return sb.toString();
    }
}

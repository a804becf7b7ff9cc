package com.elnerel.etrust.sdk;

/**
 * Sorting these with a stable sort leaves their order unchanged, because every comparison returns
 * zero.
 */
public class ComparableItem implements Comparable<ComparableItem> {
    // No ordering is defined; all items compare as equal.
    @Override
    public int compareTo(ComparableItem other) {
        return 0;
    }
}

/*
 * Adapts a MaskSet to Iterable; each iterator() call starts a new MaskIterator over the set's
 * ranges.
 */
package com.elnerel.etrust.sdk;

import java.util.Iterator;

public class MaskSetIterable implements Iterable<IpRange> {
    public final MaskSet source;

    public MaskSetIterable(MaskSet masks) {
        this.source = masks;
    }

    @Override
    public Iterator<IpRange> iterator() {
        return new MaskIterator(this);
    }
}

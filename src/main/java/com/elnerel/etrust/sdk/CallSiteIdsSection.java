/*
 * Section holding call site id items, keyed by CallSiteReference in a TreeMap. items returns them
 * in key order, and reindex numbers them in that same order.
 */
package com.elnerel.etrust.sdk;

import java.util.Collection;
import java.util.Iterator;
import java.util.TreeMap;

public final class CallSiteIdsSection extends Section {
    /**
     * TreeMap keeps entries sorted by reference, so indices assigned by reindex follow sort order,
     * not insertion order.
     */
    public final TreeMap<CallSiteReference, CallSiteIdItem> callSites;

    public CallSiteIdsSection(DexFile dexFile) {
        super("call_site_ids", dexFile, 4);
        this.callSites = new TreeMap<>();
        new TreeMap();
    }

    @Override
    public Collection<? extends Item> items() {
        return this.callSites.values();
    }

    @Override
    public void reindex() {
        // Assigns consecutive indices from zero in iteration order: three entries get 0, 1 and 2.
        int size = 0;
        Iterator<CallSiteIdItem> it = this.callSites.values().iterator();
        while (true) {
            int i = size;
            if (it.hasNext()) {
                size = i + 1;
                it.next().setIndex(i);
            } else {
                return;
            }
        }
    }
}

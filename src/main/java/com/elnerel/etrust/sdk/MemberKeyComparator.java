/*
 * Comparator for MemberIndex.MemberKey values. The constructor argument is ignored, and an
 * instance counts as equal only to itself.
 */
package com.elnerel.etrust.sdk;

import java.util.Comparator;

public class MemberKeyComparator implements Comparator {
    public MemberKeyComparator(SyntheticMarker syntheticMarker) {
    }

    @Override
    public int compare(Object obj, Object obj2) {
        MemberIndex.MemberKey key1 = (MemberIndex.MemberKey) obj;
        MemberIndex.MemberKey key2 = (MemberIndex.MemberKey) obj2;
        throw null;
    }

    @Override
    public boolean equals(Object obj) {
        return obj == this;
    }
}

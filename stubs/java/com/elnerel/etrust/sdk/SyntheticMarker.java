package com.elnerel.etrust.sdk;

/**
 * Stand-in for the compiler's marker class that MemberKeyComparator's constructor takes (the extra
 * argument of a synthetic access constructor); it carries nothing.
 */
public final class SyntheticMarker {
    private SyntheticMarker() {
    }
}

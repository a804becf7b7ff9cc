package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's member index, written from MemberKeyComparator, which
 * compares its keys.
 */
public final class MemberIndex {
    private MemberIndex() {
    }

    /** A member's key: its name and descriptor. */
    public static final class MemberKey {
        public final String name;
        public final String descriptor;

        public MemberKey(String name, String descriptor) {
            this.name = name;
            this.descriptor = descriptor;
        }
    }
}

package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's base of OrderedEntry, written from it: OrderedEntry
 * declares itself Comparable and Describable and defines neither method, so this base gives both,
 * from the one flag its constructor passes.
 */
public abstract class OpcodeBase {
    public final boolean flag;

    protected OpcodeBase(boolean flag) {
        this.flag = flag;
    }

    public int compareTo(OrderedEntry other) {
        return Boolean.compare(flag, other.flag);
    }

    public String describe() {
        return String.valueOf(flag);
    }
}

package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's fixed-size list, written from its callers in this package:
 * a list of a size fixed at construction whose slots are set one by one.
 */
public class InsnList {
    /** the slots; the length is the size */
    public final Object[] elements;

    public InsnList(int size) {
        elements = new Object[size];
    }

    public int size() {
        return elements.length;
    }

    public Object get(int n) {
        return elements[n];
    }

    public void set(int n, Object value) {
        elements[n] = value;
    }

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass()
                && java.util.Arrays.equals(elements, ((InsnList) other).elements);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(elements);
    }

    @Override
    public String toString() {
        return java.util.Arrays.toString(elements);
    }
}

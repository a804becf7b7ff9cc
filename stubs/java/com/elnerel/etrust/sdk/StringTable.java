package com.elnerel.etrust.sdk;

import java.util.LinkedHashMap;

/**
 * Stand-in for the dex-writing library's id table, written from its callers in this package
 * (TypeListItem, ConstantEncoder): numbers each value interned (types, strings, member references)
 * in the order it was first interned.
 */
public final class StringTable {
    private final LinkedHashMap<Object, Integer> indexes = new LinkedHashMap<>();

    public void intern(Object value) {
        if (value == null) {
            throw new NullPointerException("value == null");
        }
        indexes.putIfAbsent(value, indexes.size());
    }

    public int indexOf(Object value) {
        Integer index = indexes.get(value);
        if (index == null) {
            throw new IllegalArgumentException("not interned: " + value);
        }
        return index;
    }
}

/*
 * Collects class definitions keyed by type and, once sortItems runs, lists them so that every
 * class follows the superclass and interfaces defined in the same section. sortItems walks the
 * TreeMap keys in order and calls sortClass for each one. sortClass recurses into the parents
 * first and only then claims the next index for the class, stored through setOffset. A class
 * counts as placed once its offset is non-negative, so each definition is placed at most once.
 * Until sortItems runs, items() yields the map values in key order.
 */
package com.elnerel.etrust.sdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.TreeMap;

public final class ClassDefsSection extends Section {
    public final TreeMap<Type, ClassDefItem> classDefs;
    public ArrayList<ClassDefItem> sortedItems;

    public ClassDefsSection(DexFile file) {
        super("class_defs", file, 4);
        this.classDefs = new TreeMap<>();
        this.sortedItems = null;
    }

    /**
     * Places a class after its superclass and interfaces; {@code tiebreaker} bounds the recursion
     * depth to detect circular hierarchies.
     */
    public final int sortClass(Type type, int index, int tiebreaker) {
        ClassDefItem def = this.classDefs.get(type);
        if (def == null || def.offset >= 0) {
            return index;
        }
        // Each level of recursion lowers the budget by one, so a chain deeper than the classes
        // still unplaced must contain a cycle.
        if (tiebreaker < 0) {
            throw new RuntimeException("class circularity with " + type);
        }
        int nextTiebreaker = tiebreaker - 1;
        ClassTypeRef superclass = def.superclass;
        int newIndex = index;
        if (superclass != null) {
            newIndex = sortClass(superclass.type, newIndex, nextTiebreaker);
        }
        TypeListItem interfaceItem = def.interfaces;
        CatchList interfaces;
        if (interfaceItem == null) {
            interfaces = Catches.EMPTY;
        } else {
            interfaces = interfaceItem.types;
        }
        int sz = ((InsnList) interfaces).elements.length;
        for (int i = 0; i < sz; i++) {
            newIndex = sortClass(interfaces.getType(i), newIndex, nextTiebreaker);
        }
        // Placed after every parent has been placed. For A extends B extends C, sortClass(A, 0, 3)
        // reaches C first, so C gets 0, B gets 1 and A gets 2, and the call returns 3.
        def.setOffset(newIndex);
        this.sortedItems.add(def);
        return newIndex + 1;
    }

    @Override
    public Collection<? extends Item> items() {
        return this.sortedItems != null ? this.sortedItems : this.classDefs.values();
    }

    @Override
    public void sortItems() {
        int sz = this.classDefs.size();
        this.sortedItems = new ArrayList<>(sz);
        int index = 0;
        for (Type type : this.classDefs.keySet()) {
            // The budget is the number of classes not yet placed, so a legitimate chain never
            // drives it below zero.
            index = sortClass(type, index, sz - index);
        }
    }
}

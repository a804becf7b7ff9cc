package com.elnerel.etrust.sdk;

public abstract class CstType implements Describable, Comparable<CstType> {

    /**
     * Gets the human-friendly type name for this constant.
     *
     * @return {@code non-null;} the type name
     */
    public abstract String getTypeName();

    public abstract int compareSameType(CstType other);

    @Override
    public final int compareTo(CstType other) {
        // Constants of different classes are ordered by class name, so compareSameType only ever
        // sees the same class and may cast.
        Class<? extends CstType> thisClass = getClass();
        Class<? extends CstType> otherClass = other.getClass();
        if (thisClass != otherClass) {
            return thisClass.getName().compareTo(otherClass.getName());
        }

        return compareSameType(other);
    }
}

package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's class constant, written from its callers in this
 * package: a constant naming a class (what const-class loads, a member's defining class).
 */
public final class ClassTypeRef extends TypedValue2 {
    /** the named class */
    public final Type type;

    public ClassTypeRef(Type type) {
        if (type == null) {
            throw new NullPointerException("type == null");
        }
        this.type = type;
    }

    /** The value of a class constant is a java.lang.Class. */
    @Override
    public Type getType() {
        return Type.intern("Ljava/lang/Class;");
    }

    @Override
    public String getTypeName() {
        return "type";
    }

    @Override
    public String describe() {
        return type.describe();
    }

    @Override
    public int compareSameType(CstType other) {
        return type.compareTo(((ClassTypeRef) other).type);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ClassTypeRef && ((ClassTypeRef) other).type == type;
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }

    @Override
    public String toString() {
        return "type{" + describe() + "}";
    }
}

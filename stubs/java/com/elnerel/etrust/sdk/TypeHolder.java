package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's typed handle on a type, written from its callers in this
 * package (FieldId, IndexedArrayKey, ConstantFactory): a type named by its descriptor, with its
 * class constant.
 */
public final class TypeHolder<T> {
    /** the descriptor, e.g. "I" or "Ljava/lang/String;" */
    public final String name;
    public final Type type;
    public final ClassTypeRef constant;

    public TypeHolder(String name) {
        this.name = name;
        this.type = Type.intern(name);
        this.constant = new ClassTypeRef(type);
    }

    public static <T> TypeHolder<T> forClass(Class<T> clazz) {
        if (clazz.isPrimitive()) {
            String[] names = {"void", "boolean", "byte", "char", "double", "float", "int", "long", "short"};
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(clazz.getName())) {
                    return new TypeHolder<>(String.valueOf("VZBCDFIJS".charAt(i)));
                }
            }
        }
        String name = clazz.getName().replace('.', '/');
        return new TypeHolder<>(clazz.isArray() ? name : "L" + name + ";");
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TypeHolder && ((TypeHolder<?>) other).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}

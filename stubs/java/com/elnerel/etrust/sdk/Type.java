package com.elnerel.etrust.sdk;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the dex-writing library's type class, written from its callers in this package: a
 * field, parameter or return type named by its descriptor ("I", "Ljava/lang/String;", "[J").
 * Instances are interned, so one descriptor gives one instance.
 */
public final class Type implements Describable, Comparable<Type> {
    private static final ConcurrentHashMap<String, Type> INTERNED = new ConcurrentHashMap<>();

    public static final Type OBJECT = intern("Ljava/lang/Object;");
    public static final Type LONG = intern("J");
    public static final Type STRING = intern("Ljava/lang/String;");
    public static final Type PROTO = intern("Ljava/lang/invoke/MethodType;");

    /** the descriptor string */
    public final String descriptor;

    /**
     * 0 void, 1 boolean, 2 byte, 3 char, 4 double, 5 float, 6 int, 7 long, 8 short, 9 object or
     * array (the values OpcodeMapper and MethodDescriptor switch on).
     */
    public final int basicType;

    private Type(String descriptor, int basicType) {
        this.descriptor = descriptor;
        this.basicType = basicType;
    }

    public static Type intern(String descriptor) {
        Type type = INTERNED.get(descriptor);
        if (type != null) {
            return type;
        }
        int basic = "VZBCDFIJS".indexOf(descriptor.charAt(0));
        if (basic < 0) {
            basic = 9;
        }
        if (basic != 9 && descriptor.length() != 1) {
            throw new IllegalArgumentException("bad descriptor: " + descriptor);
        }
        if (descriptor.charAt(0) == 'L' && !descriptor.endsWith(";")) {
            throw new IllegalArgumentException("bad descriptor: " + descriptor);
        }
        if (basic == 9 && descriptor.charAt(0) != 'L' && descriptor.charAt(0) != '[') {
            throw new IllegalArgumentException("bad descriptor: " + descriptor);
        }
        Type old = INTERNED.putIfAbsent(descriptor, type = new Type(descriptor, basic));
        return old != null ? old : type;
    }

    /** A parameter or field type: anything but void. */
    public static Type fromParameterDescriptor(String descriptor) {
        if (descriptor.equals("V")) {
            throw new IllegalArgumentException("bad descriptor: V");
        }
        return intern(descriptor);
    }

    /** A return type: void allowed. */
    public static Type fromReturnDescriptor(String descriptor) {
        return intern(descriptor);
    }

    /** A type is its own type. */
    public Type getType() {
        return this;
    }

    public int getBasicType() {
        return basicType;
    }

    @Override
    public String describe() {
        int dims = 0;
        while (descriptor.charAt(dims) == '[') {
            dims++;
        }
        char c = descriptor.charAt(dims);
        String base;
        if (c == 'L') {
            base = descriptor.substring(dims + 1, descriptor.length() - 1).replace('/', '.');
        } else {
            base = new String[] {"void", "boolean", "byte", "char", "double", "float", "int", "long",
                    "short"}["VZBCDFIJS".indexOf(c)];
        }
        StringBuilder sb = new StringBuilder(base);
        for (int i = 0; i < dims; i++) {
            sb.append("[]");
        }
        return sb.toString();
    }

    @Override
    public int compareTo(Type other) {
        return descriptor.compareTo(other.descriptor);
    }

    @Override
    public String toString() {
        return descriptor;
    }
}

/*
 * Parses method descriptor strings such as "(ILjava/lang/String;)V" into a return Type and a
 * Catches list of parameter Types. The results are interned in a shared concurrent cache so that
 * equal strings share one instance. intern checks the cache, parses on a miss, and uses
 * putIfAbsent so that racing threads settle on a single instance. equals and hashCode use only the
 * descriptor string. compareTo orders by return type, then by parameter descriptors, then by
 * parameter count. Erased parameter types are computed lazily on first request.
 */
package com.elnerel.etrust.sdk;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class MethodDescriptor implements Comparable<MethodDescriptor> {
    /** {@code non-null;} the descriptor string */
    public final String descriptor;

    /** {@code non-null;} parsed parameter types, see
     * {@link #getParameterTypes} */
    public final Catches parameterTypes;

    /** {@code null-ok;} parameter types as returned by
     * {@link #getErasedParameterTypes}, with types of certain sorts
     * replaced by {@link Type#OBJECT}; initialized lazily */
     public Catches erasedParameterTypes;

    /** {@code non-null;} parsed return type */
    public final Type returnType;

    /**
     * Shared by intern and parse. It is created with an initial capacity of 10000 and a load
     * factor of 0.75.
     */
    public static final ConcurrentMap<String, MethodDescriptor> INTERN_CACHE
            = new ConcurrentHashMap<String, MethodDescriptor>(10000, 0.75f);


    /**
     * {@inheritDoc}
     */
    @Override
    public int compareTo(MethodDescriptor other) {
        if (this == other) {
            return 0;
        }

        // The return type decides first, so two descriptors with identical parameters are ordered
        // by what they return.
        int cmp = returnType.compareTo(other.returnType);
        if (cmp != 0) {
            return cmp;
        }

        int size = parameterTypes.elements.length;
        int otherSize = other.parameterTypes.elements.length;
        int size0 = Math.min(size, otherSize);

        for (int i = 0; i < size0; i++) {
            Type t0 = (Type) parameterTypes.get(i);
            Type t1 = (Type) other.parameterTypes.get(i);
            String s0 = t0.descriptor;
            String s1 = t1.descriptor;

            // Parameters are compared as descriptor strings, position by position, in lexical
            // order.
            cmp = s0.compareTo(s1);
            if (cmp != 0) {
                return cmp;
            }
        }

        // When one parameter list is a prefix of the other, the shorter sorts first; for example,
        // (I)V comes before (IJ)V.
        if (size < otherSize) {
            return -1;
        } else if (size > otherSize) {
            return 1;
        } else {
            return 0;
        }
    }



    public Catches getParameterTypes(){
        return parameterTypes;
    }

    /**
     * Interns an instance.
     *
     * @param descriptor {@code non-null;} string form
     * @return {@code non-null;} the interned instance
     */
    public static MethodDescriptor intern(String descriptor) {
        if (descriptor == null) {
            throw new NullPointerException("descriptor == null");
        }

        MethodDescriptor canonical = INTERN_CACHE.get(descriptor);

        if (canonical != null) {
            return canonical;
        }

        canonical = parse(descriptor);

        // putIfAbsent returns the instance another thread stored first, if there is one; returning
        // that keeps exactly one instance per descriptor string.
        MethodDescriptor result = INTERN_CACHE.putIfAbsent(canonical.descriptor, canonical);

        return (result != null) ? result : canonical;
    }

    public Catches getErasedParameterTypes() {
        // Computed on first call and cached in the field.
        if (erasedParameterTypes == null) {
            int size = parameterTypes.elements.length;
            Catches types = new Catches(size);
            boolean any = false;

            for (int i = 0; i < size; i++) {
                Type one = (Type) parameterTypes.get(i);
                // Parameters whose basicType is 1, 2, 3, 6 or 8 are replaced by Type.OBJECT; all
                // others are kept as they are.
                switch (one.basicType) {
                    case 1:
                    case 2:
                    case 3:
                    case 6:
                    case 8: {
                        any = true;
                        one = Type.OBJECT;
                        break;
                    }
                }
                types.set(i, one);
            }

            // If nothing was replaced, the original parameter list itself is cached, not the copy.
            erasedParameterTypes = any ? types : parameterTypes;
        }

        return erasedParameterTypes;
    }

    public static MethodDescriptor parse(String str) {
        // parse returns an instance already in the cache, but only intern adds new ones.
        MethodDescriptor interned = INTERN_CACHE.get(str);
        if (interned != null) {
            return interned;
        }

        int len = str.length();

        // An empty string fails here with StringIndexOutOfBoundsException from charAt.
        if (str.charAt(0) != '(') {
            throw new IllegalArgumentException("bad descriptor");
        }

        // Uppercase characters give an upper bound for the number of parameters.
        int size = 0;
        int at = 1;

        for (/*at*/; /*at*/; at++) {
            if (at == len) {
                // at is reset to 0 to signal that no ')' was found before the end of the string.
                at = 0;
                break;
            }
            char c = str.charAt(at);
            if (c == ')') {
                break;
            }
            if ((c >= 'A') && (c <= 'Z')) {
                size++;
            }
        }

        // Rejects a missing ')' and a ')' in the last position, so "(I)" fails because it has no
        // return type.
        if ((at == 0) || (at == (len - 1))) {
            throw new IllegalArgumentException("bad descriptor");
        }

        // A second ')' after the first is rejected.
        if (str.indexOf(')', at + 1) != -1) {
            throw new IllegalArgumentException("bad descriptor");
        }

        Type[] types = new Type[size];
        int index = 0;

        at = 1;
        while (true) {
            char c = str.charAt(at);

            if (c == ')') {
                break;
            }

            int arrayAt = at;

            // Skips array brackets: for "[[I", arrayAt ends two characters past at.
            for (c = str.charAt(arrayAt); c == '['; c = str.charAt(arrayAt)) {
                arrayAt++;
            }

            // arrayAt has the index of the non-array part of the value. c is its char.

            int nextAt;
            // An object type runs through its ';'. For "Ljava/lang/String;", nextAt lands just
            // past the semicolon.
            if (c == 'L') {
                nextAt = str.indexOf(';', arrayAt);
                if (nextAt == -1) {
                    throw new IllegalArgumentException("bad descriptor");
                }
                nextAt++;
            } else {
                // Any other type code is a single character.
                nextAt = arrayAt + 1;
            }

            // The substring starts at at, so the parameter type includes its array brackets.
            Type one = Type.fromParameterDescriptor(str.substring(at, nextAt));
            types[index] = one;
            index++;
            at = nextAt;
        }

        // at is the index of the ')'; the return type follows it.
        Type returnType = Type.fromReturnDescriptor(str.substring(at + 1));
        // Only index entries are copied, because the size counted above can be larger than the
        // real parameter count.
        Catches parameterTypes = new Catches(index);
        for (int i = 0; i < index; i++) {
            parameterTypes.set(i, types[i]);
        }

        return new MethodDescriptor(str, returnType, parameterTypes);
    }

    public MethodDescriptor(String descriptor, Type returnType, Catches parameterTypes) {
        if (descriptor == null) {
            throw new NullPointerException("descriptor == null");
        }
        if (returnType == null) {
            throw new NullPointerException("returnType == null");
        }
        this.descriptor = descriptor;
        this.returnType = returnType;
        this.parameterTypes = parameterTypes;
        this.erasedParameterTypes = null;
    }



    /** {@inheritDoc} */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (!(other instanceof MethodDescriptor)) {
            return false;
        }

        // Two descriptors are equal exactly when their strings are equal, which matches hashCode.
        return descriptor.equals(((MethodDescriptor) other).descriptor);
    }

    /** {@inheritDoc} */
    @Override
    public int hashCode() {
        return descriptor.hashCode();
    }

    /** {@inheritDoc} */
    @Override
    public String toString() {
        return descriptor;
    }


}

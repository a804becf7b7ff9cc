/*
 * Constant that pairs a name with a descriptor, both Utf8Constant. describe renders
 * "name:descriptor", and toString wraps that text in "nat{...}". Ordering, equality and hashing
 * all use both parts, with the name considered first.
 */
package com.elnerel.etrust.sdk;

public final class NativeMethodId extends CstType {
   /** {@code non-null;} name and descriptor of the constant */
   public final Utf8Constant name;
    public final Utf8Constant descriptor;

    static {
        new NativeMethodId(new Utf8Constant("TYPE"), new Utf8Constant("Ljava/lang/Class;"));
    }

    public NativeMethodId( Utf8Constant name, Utf8Constant  descriptor) {

        this.name = name;
        this.descriptor = descriptor;


    }

    @Override
    public String describe() {

        return name.describe() + ':' + descriptor.describe();
    }

    @Override
    public int compareSameType(CstType other) {
        // The cast assumes the caller passes another NativeMethodId; any other type throws
        // ClassCastException.
        NativeMethodId nat = (NativeMethodId) other;
        // The name decides first; the descriptor only breaks ties.
        int cmp  = name.compareTo(nat.name);
        if (cmp != 0) {
            return cmp;
        }

        return descriptor.compareTo(nat.descriptor);
    }

    @Override
    public String getTypeName() {
        return "nat";
    }



    /**
     * Gets the descriptor.
     *
     * @return {@code non-null;} the descriptor
     */
    public Utf8Constant getDescriptor() {
        return descriptor;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof NativeMethodId)) return false;

        NativeMethodId otherMethod = (NativeMethodId) other;
        return name.equals(otherMethod.name)
                && descriptor.equals(otherMethod.descriptor);
    }

    @Override
    public int hashCode() {
        // Combines the value strings of both parts: the name's hash times 31, XOR the descriptor's
        // hash.
        return (name.value.hashCode() * 31) ^ descriptor.value.hashCode();
    }

    @Override
    public String toString() {
        return StringBuilderFactory.newBuilder("nat{")
                .append(describe())
                .append('}')
                .toString();
    }




}

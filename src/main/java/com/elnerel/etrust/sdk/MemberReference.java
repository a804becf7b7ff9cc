package com.elnerel.etrust.sdk;

/**
 * Constants that refer to members.
 *
 */
public abstract class MemberReference extends TypedValue2 {

    /** non-null; type of the containing class. */
    public final ClassTypeRef definingClass;

    /** non-null; name and signature */
    public final NativeMethodId nat;



    /**
     * Constructs an instance.
     *
     * @param definingClass {@code non-null;} the type of the containing class
     * which defines this field or method
     * @param nat {@code non-null;} the member's name and descriptor
     */
    public MemberReference(ClassTypeRef definingClass,
                           NativeMethodId nat) {
        super();

        // Both parts are required; a null fails here rather than later in describe, equals or
        // hashCode.
        if (definingClass == null) {
            throw new NullPointerException("definingClass == null");
        }

        if (nat == null) {
            throw new NullPointerException("nat == null");
        }

        this.definingClass = definingClass;
        this.nat = nat;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final String describe() {
        // Gives the class description, a dot, then the name-and-type description.
        return definingClass.type.describe() + '.' + nat.describe();
    }


    /** {@inheritDoc} */
    @Override
    public int compareSameType(CstType other) {
        // other must be a MemberReference, or the cast fails.
        MemberReference ref = (MemberReference) other;

        int result = definingClass.compareTo(ref.definingClass);

        if (result != 0) {
            return result;
        }

        // Ties on the class are broken by name only, so two members with the same name but
        // different descriptors compare as 0 while equals tells them apart.
        return nat.name.compareTo(ref.nat.name);
    }


    /**
     * Gets the class containing this member.
     *
     * @return {@code non-null;} the containing class
     */
    public final ClassTypeRef getDefiningClass() {
        return definingClass;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final boolean equals(Object other) {
        if (other == null) {
            return false;
        }

        // The exact runtime class must match, so different subclasses with the same class and nat
        // are never equal.
        if (getClass() != other.getClass()) {
            return false;
        }

        MemberReference otherRef = (MemberReference) other;

        return (definingClass.equals(otherRef.definingClass) && nat.equals(otherRef.nat));
    }

    /**
     * Gets the name-and-type of this instance.
     *
     * @return {@code non-null;} the name and type
     */
    public final NativeMethodId getNameAndType() {
        return nat;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public final int hashCode() {
        // Uses the same two fields as equals, so equal objects hash alike.
        return (definingClass.hashCode() * 31) ^ nat.hashCode();
    }

    /** {@inheritDoc} */
    @Override
    public final String toString() {
        return getTypeName() + '{'
                + describe() + '}';
    }
}

package com.elnerel.etrust.sdk;

/**
 * Identifies a field by its declaring type and name, and also builds the matching FieldRef
 * constant from the declaring type's constant plus a name-and-type pair.
 */
public final class FieldId<D, V> {
    public final TypeHolder<D> declaringType;
    public final String name;
    public final FieldRef reference;

    public FieldId(TypeHolder<D> declaringType, TypeHolder<V> type, String fieldName) {
        // All three arguments are required, and any null is reported as a NullPointerException
        // before fields are set.
        if (declaringType != null && type != null && fieldName != null) {
            this.declaringType = declaringType;
            this.name = fieldName;
            // Pairs the field name with the field type's name as the descriptor for the reference.
            NativeMethodId descriptor = new NativeMethodId(new Utf8Constant(fieldName), new Utf8Constant(type.name));
            this.reference = new FieldRef(declaringType.constant, descriptor);
            return;
        }
        throw new NullPointerException();
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof FieldId) {
            FieldId<?, ?> fieldId = (FieldId) other;
            // The field's value type is not compared, so two ids that differ only in type are
            // equal.
            if (fieldId.declaringType.equals(this.declaringType) && fieldId.name.equals(this.name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Built from the name and the declaring type's name, the same parts equals looks at.
        return (this.name.hashCode() * 37) + this.declaringType.name.hashCode();
    }

    @Override
    public String toString() {
        return this.declaringType + "." + this.name;
    }
}

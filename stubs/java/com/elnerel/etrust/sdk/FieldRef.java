package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's field reference constant, written from its callers in
 * this package (FieldId, OpcodeMapper, the formats): a field named by its class, name and type
 * descriptor.
 */
public final class FieldRef extends MemberReference {
    public FieldRef(ClassTypeRef definingClass, NativeMethodId nat) {
        super(definingClass, nat);
    }

    /** The field's own type, from the descriptor half of the name-and-type. */
    @Override
    public Type getType() {
        return Type.fromParameterDescriptor(nat.descriptor.value);
    }

    @Override
    public String getTypeName() {
        return "field";
    }
}

/*
 * Constant type tagged PROTO with the type name "proto"; equals answers false for anything that is
 * not a ProtoId.
 */
package com.elnerel.etrust.sdk;

public final class ProtoId extends TypedValue2 {
    @Override
    public Type getType() {
        return Type.PROTO;
    }

    @Override
    public String getTypeName() {
        return "proto";
    }

    @Override
    public String describe() {
        throw null;
    }

    @Override
    public final String toString() {
        throw null;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof ProtoId) {
            throw null;
        }
        // Objects of other classes, and null, are never equal to a ProtoId.
        return false;
    }

    @Override
    public int hashCode() {
        throw null;
    }

    @Override
    public int compareSameType(CstType other) {
        throw null;
    }
}

package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's type constant, written from its callers in this package
 * (OpcodeMapper, WideRegisterOp, CompactInvokeFormat test for it beside the class constant
 * ClassTypeRef): a constant that carries a type.
 */
public final class TypeConstant extends TypedValue2 {
    public final Type type;

    public TypeConstant(Type type) {
        if (type == null) {
            throw new NullPointerException("type == null");
        }
        this.type = type;
    }

    @Override
    public Type getType() {
        return type;
    }

    @Override
    public String getTypeName() {
        return "type-constant";
    }

    @Override
    public String describe() {
        return type.describe();
    }

    @Override
    public int compareSameType(CstType other) {
        return type.compareTo(((TypeConstant) other).type);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof TypeConstant && ((TypeConstant) other).type == type;
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }
}

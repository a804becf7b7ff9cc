package com.elnerel.etrust.sdk;

/**
 * Stand-in for the dex-writing library's base of method reference constants, written from
 * MethodTypeHook: a method named by its class, name and method descriptor.
 */
public abstract class MethodHookBase extends MemberReference {
    public MethodHookBase(ClassTypeRef definingClass, NativeMethodId nat) {
        super(definingClass, nat);
    }

    /** The method's return type, from the descriptor half of the name-and-type. */
    @Override
    public Type getType() {
        return MethodDescriptor.intern(nat.descriptor.value).returnType;
    }
}

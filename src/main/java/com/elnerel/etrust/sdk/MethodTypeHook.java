/*
 * Method hook whose type name is always "method"; the class reference and method id pass straight
 * to MethodHookBase.
 */
package com.elnerel.etrust.sdk;

public final class MethodTypeHook extends MethodHookBase {

    public MethodTypeHook(ClassTypeRef clazz, NativeMethodId methodId) {
        super(clazz, methodId);
    }

    @Override
    public String getTypeName() {
        return "method";
    }
}

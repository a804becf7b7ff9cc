// Stand-in for the reflection-mirror library the sandbox hooks load their target classes with.
package com.elnerel.etrust.sdk.sandbox.hook.reflect;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * A constructor of a hidden class; @MethodParams on the mirror field gives its parameter types.
 */
public class RefConstructor<T> {
    private final Constructor<?> constructor;

    public RefConstructor(Class<?> target, Field mirrorField) throws NoSuchMethodException {
        MethodParams params = mirrorField.getAnnotation(MethodParams.class);
        constructor = target.getDeclaredConstructor(params != null ? params.value() : new Class<?>[0]);
        constructor.setAccessible(true);
    }

    @SuppressWarnings("unchecked")
    public T newInstance(Object... args) {
        try {
            return (T) constructor.newInstance(args);
        } catch (Exception e) {
            return null;
        }
    }
}

// Stand-in for the reflection-mirror library the sandbox hooks load their target classes with.
package com.elnerel.etrust.sdk.sandbox.hook.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * A static method of a hidden class, named like the mirror field; @MethodParams picks the
 * overload.
 */
public class RefStaticMethod<T> {
    private final Method method;

    public RefStaticMethod(Class<?> target, Field mirrorField) throws NoSuchMethodException {
        method = RefMethod.findMethod(target, mirrorField);
        method.setAccessible(true);
    }

    @SuppressWarnings("unchecked")
    public T call(Object... args) {
        try {
            return (T) method.invoke(null, args);
        } catch (Exception e) {
            return null;
        }
    }
}

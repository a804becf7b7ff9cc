// Stand-in for the reflection-mirror library the sandbox hooks load their target classes with.
package com.elnerel.etrust.sdk.sandbox.hook.reflect;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * An instance method of a hidden class, named like the mirror field; @MethodParams picks the
 * overload, else the first method of that name is taken.
 */
public class RefMethod<T> {
    private final Method method;

    public RefMethod(Class<?> target, Field mirrorField) throws NoSuchMethodException {
        method = findMethod(target, mirrorField);
        method.setAccessible(true);
    }

    static Method findMethod(Class<?> target, Field mirrorField) throws NoSuchMethodException {
        String name = mirrorField.getName();
        MethodParams params = mirrorField.getAnnotation(MethodParams.class);
        for (Class<?> c = target; c != null; c = c.getSuperclass()) {
            if (params != null) {
                try {
                    return c.getDeclaredMethod(name, params.value());
                } catch (NoSuchMethodException ignored) {
                }
                continue;
            }
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name)) {
                    return m;
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    @SuppressWarnings("unchecked")
    public T call(Object receiver, Object... args) {
        try {
            return (T) method.invoke(receiver, args);
        } catch (Exception e) {
            return null;
        }
    }
}

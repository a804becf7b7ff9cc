// Stand-in for the reflection-mirror library the sandbox hooks load their target classes with.
package com.elnerel.etrust.sdk.sandbox.hook.reflect;

import java.lang.reflect.Field;

/**
 * An instance field of a hidden class, named like the mirror field.
 */
public class RefObject<T> {
    private final Field field;

    public RefObject(Class<?> target, Field mirrorField) throws NoSuchFieldException {
        field = findField(target, mirrorField.getName());
        field.setAccessible(true);
    }

    static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new NoSuchFieldException(name);
    }

    @SuppressWarnings("unchecked")
    public T get(Object receiver) {
        try {
            return (T) field.get(receiver);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean set(Object receiver, T value) {
        try {
            field.set(receiver, value);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

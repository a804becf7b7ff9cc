// Stand-in for the reflection-mirror library the sandbox hooks load their target classes with.
package com.elnerel.etrust.sdk.sandbox.hook.reflect;

import java.lang.reflect.Field;

/**
 * A static field of a hidden class, named like the mirror field.
 */
public class RefStaticObject<T> {
    private final Field field;

    public RefStaticObject(Class<?> target, Field mirrorField) throws NoSuchFieldException {
        field = RefObject.findField(target, mirrorField.getName());
        field.setAccessible(true);
    }

    @SuppressWarnings("unchecked")
    public T get() {
        try {
            return (T) field.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    public void set(T value) {
        try {
            field.set(null, value);
        } catch (Exception ignored) {
        }
    }
}

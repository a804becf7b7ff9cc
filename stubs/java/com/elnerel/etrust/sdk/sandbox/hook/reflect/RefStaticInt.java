// Stand-in for the reflection-mirror library the sandbox hooks load their target classes with.
package com.elnerel.etrust.sdk.sandbox.hook.reflect;

import java.lang.reflect.Field;

/**
 * A static int field of a hidden class, named like the mirror field.
 */
public class RefStaticInt {
    private final Field field;

    public RefStaticInt(Class<?> target, Field mirrorField) throws NoSuchFieldException {
        field = RefObject.findField(target, mirrorField.getName());
        field.setAccessible(true);
    }

    public int get() {
        try {
            return field.getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }
}

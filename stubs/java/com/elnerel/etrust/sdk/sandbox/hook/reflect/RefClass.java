// Stand-in for the reflection-mirror library the sandbox hooks load their target classes with.
package com.elnerel.etrust.sdk.sandbox.hook.reflect;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Loads a hidden class by name into a mirror class: each static Ref* field of the mirror is
 * filled with a handle on the target's member of the same name (left null when the target has
 * no such member).
 */
public final class RefClass {
    private RefClass() {
    }

    public static Class<?> load(Class<?> mirror, String className) {
        Class<?> target;
        try {
            target = Class.forName(className);
        } catch (Throwable e) {
            Log.w("RefClass", "class not found: " + className);
            return null;
        }
        for (Field field : mirror.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) || field.getType().getPackage() != RefClass.class.getPackage()) {
                continue;
            }
            try {
                Object handle = field.getType().getConstructor(Class.class, Field.class).newInstance(target, field);
                field.setAccessible(true);
                field.set(null, handle);
            } catch (Throwable e) {
                // The target lacks the member: the mirror field stays null.
            }
        }
        return target;
    }
}

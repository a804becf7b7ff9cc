package com.elnerel.etrust.sdk;

import java.lang.reflect.Field;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Reflection helpers of the hooks.
 */
public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    /** Every interface the class and its superclasses implement, with their super-interfaces. */
    public static Set<Class<?>> getAllInterfaces(Class<?> type) {
        Set<Class<?>> interfaces = new LinkedHashSet<>();
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            addInterfaces(c, interfaces);
        }
        return interfaces;
    }

    private static void addInterfaces(Class<?> type, Set<Class<?>> interfaces) {
        for (Class<?> i : type.getInterfaces()) {
            if (interfaces.add(i)) {
                addInterfaces(i, interfaces);
            }
        }
    }

    /** The named field of the object's class or a superclass, made accessible; null if none. */
    public static Field findField(Object target, String name) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
            }
        }
        return null;
    }
}

package com.cmic.reflect;

import java.lang.reflect.Method;

public final class ReflectHelper {
    private ReflectHelper() {
    }

    /**
     * A declared method of clz, looked up by plain reflection; null parameter types mean none.
     */
    public static Method getDeclaredMethod(Class<?> clz, String methodName, Class<?>[] parameterTypes) throws NoSuchMethodException {
        return clz.getDeclaredMethod(methodName, parameterTypes == null ? new Class[0] : parameterTypes);
    }
}

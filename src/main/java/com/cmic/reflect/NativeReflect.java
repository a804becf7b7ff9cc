/*
 * Singleton that looks up declared methods through a native helper. At class load it loads the
 * reflect_helper library and fetches Class.getDeclaredMethod itself as a Method. getDeclaredMethod
 * hands that Method, the target class, the method name and the parameter types to the native call,
 * and turns a null result into NoSuchMethodException.
 */
package com.cmic.reflect;

import java.lang.reflect.Method;

public class NativeReflect {
    static {
        System.loadLibrary("reflect_helper");
        try {
            metaMethod =
                    Class.class.getDeclaredMethod(
                            "getDeclaredMethod", String.class, Class[].class);
        } catch (Exception ex) {
            // If this lookup fails, metaMethod stays null. Every later getDeclaredMethod call then
            // throws NoSuchMethodException without reaching native code.
            ex.printStackTrace();
        }
    }

    private NativeReflect() {}

    public static NativeReflect getInstance() {
        return NativeReflect.HOLDER.instance;
    }

    public Method getDeclaredMethod(
            Class<?> clz, String methodName, Class<?>[] parameterTypes) throws NoSuchMethodException {
        Method method =
                NativeReflect.metaMethod == null
                        ? null
                        : this.getDeclaredMethodNative(
                                NativeReflect.metaMethod,
                                clz,
                                methodName,
                                parameterTypes == null ? new Class[0] : parameterTypes);

        if (method == null) {
            throw new NoSuchMethodException();
        }
        return method;
    }

    private native Method getDeclaredMethodNative(
            Method method, Class<?> clz, String methodName, Class<?>[] parameterTypes);

    private static volatile Method metaMethod;

    public static class HOLDER {
        /**
         * Created when HOLDER is first touched, which is the first getInstance call.
         */
        private static final NativeReflect instance = new NativeReflect();

        private HOLDER() {}
    }
}

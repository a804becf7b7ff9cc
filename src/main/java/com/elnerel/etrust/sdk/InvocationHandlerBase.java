package com.elnerel.etrust.sdk;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Handles a call a hook intercepted: receiver is the original object, so a handler can forward
 * the call with method.invoke(receiver, args).
 */
public abstract class InvocationHandlerBase {
    public abstract Object invoke(Object receiver, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException;

    /** A proxy of the interface whose calls come here with the original as receiver. */
    public final Object proxyFor(Class<?> type, final Object original) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
            try {
                return invoke(original, method, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }
}

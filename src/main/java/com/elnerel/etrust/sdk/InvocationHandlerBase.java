package com.elnerel.etrust.sdk;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Handles a call a hook intercepted: receiver is the original object, so a handler can forward
 * the call with method.invoke(receiver, args).
 */
public abstract class InvocationHandlerBase {
    public abstract Object invoke(Object receiver, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException;
}

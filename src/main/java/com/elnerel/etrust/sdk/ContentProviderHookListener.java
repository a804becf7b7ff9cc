package com.elnerel.etrust.sdk;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Handler of a hooked content provider (media, downloads): passes each call on to the provider.
 */
public class ContentProviderHookListener extends InvocationHandlerBase {
    @Override
    public Object invoke(Object receiver, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        return method.invoke(receiver, args);
    }
}

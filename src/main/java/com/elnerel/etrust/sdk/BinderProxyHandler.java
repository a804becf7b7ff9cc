/*
 * Routes reflective invocations by method name. Calls named getContentProvider or sendIntentSender
 * go to the matching abstract handler that a subclass supplies, and every other call goes through
 * Method.invoke. Matching uses the name alone, so all overloads sharing one of those names reach
 * the same handler.
 */
package com.elnerel.etrust.sdk;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Dispatches intercepted calls by method name.
 */
public abstract class BinderProxyHandler extends InvocationHandlerBase {
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        if ("getContentProvider".equals(method.getName())) {
            return handleGetContentProvider(proxy, method, args);
        } else if ("sendIntentSender".equals(method.getName())) {
            return handleSendIntentSender(proxy, method, args);
        }
        // Any other name reaches Method.invoke with the same receiver and arguments, and its
        // checked exceptions propagate to the caller.
        return method.invoke(proxy, args);
    }


    /**
     * Handles sendIntentSender calls.
     */
    public abstract Object handleSendIntentSender(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException;

    /**
     * Handles getContentProvider calls.
     */
    public abstract Object handleGetContentProvider(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException;
}

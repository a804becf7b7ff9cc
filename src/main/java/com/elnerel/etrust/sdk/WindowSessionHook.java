/*
 * Replaces the process-wide window session held by WindowManagerGlobal with a dynamic proxy. The
 * proxy implements every interface of the real session and sends each call to the given handler,
 * with the real session as the target.
 */
package com.elnerel.etrust.sdk;

import com.elnerel.etrust.sdk.sandbox.hook.target.WindowManagerGlobal;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Set;

public class WindowSessionHook extends HookBase {

    @Override
    public void hook(final InvocationHandlerBase handler) {
        Object session = WindowManagerGlobal.getWindowSession.call();
        // Collecting every interface, including inherited ones, lets the proxy stand in wherever
        // the session is used through any of those interfaces.
        Set<Class<?>> interfaces = ReflectionUtils.getAllInterfaces(session.getClass());
        Class[] filterInterfaces = interfaces.toArray(new Class[interfaces.size()]);
        Object proxy = Proxy.newProxyInstance(session.getClass().getClassLoader()
                , filterInterfaces,
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
                        // The handler receives the real session rather than the proxy, so its
                        // reflective invoke reaches the original object instead of looping back
                        // through the proxy.
                        return handler.invoke(session, method, args);
                    }
                });
        // Later session lookups through WindowManagerGlobal get this proxy in place of the
        // original session.
        WindowManagerGlobal.sWindowSession.set(proxy);
    }
}

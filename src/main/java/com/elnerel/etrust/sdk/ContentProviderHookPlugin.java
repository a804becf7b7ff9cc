/*
 * Wraps the content provider object held in a target so that every call made on it passes through
 * a supplied InvocationHandlerBase. hook reads the provider field from the target through
 * ContentProviderHolder, builds a dynamic proxy implementing IContentProvider.TYPE whose calls are
 * handed to the handler together with the real provider, and stores that proxy back into the same
 * field. Any failure is logged and leaves the field as it was.
 */
package com.elnerel.etrust.sdk;

import android.util.Log;

import com.elnerel.etrust.sdk.sandbox.hook.target.ContentProviderHolder;
import com.elnerel.etrust.sdk.sandbox.hook.target.IContentProvider;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 *  ContentProvider Hook
 */
public class ContentProviderHookPlugin extends HookBase {

    /**
     * Object whose provider field is read and replaced; it is set once by the constructor.
     */
    public Object target;

    public ContentProviderHookPlugin(Object target) {
        super();
        this.target = target;
    }

    @Override
    public void hook(final InvocationHandlerBase handler) {
        try {
            Object provider = ContentProviderHolder
                    .provider
                    .get(target);
            // A target without a provider is left unhooked. A second hook call would find the
            // proxy here and wrap it again.
            if (provider == null) return;
            Object proxy = Proxy.newProxyInstance(
                    IContentProvider.TYPE.getClassLoader(),
                    new Class[] {IContentProvider.TYPE},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
                            // The handler receives the real provider, not the proxy, so it can
                            // forward the call to the original object.
                            return handler.invoke(provider, method, args);
                        }
                    }
            );
            ContentProviderHolder.provider.set(target, proxy);
        } catch (Exception e) {
            Log.e("ContentProviderPlugin", StringBuilderFactory.newBuilder("hook content provider failed, caused by :")
                    .append(e.getMessage()).toString());
        }
    }
}

package com.elnerel.etrust.sdk;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Hooks the process's activity manager: the IActivityManager held by
 * ActivityManager.IActivityManagerSingleton is replaced by a proxy whose calls go to the handler
 * with the original manager as receiver.
 */
public class DefaultActivityManagerPlugin extends HookBase {
    private static final String TAG = "ActivityManagerPlugin";

    @Override
    public void hook(final InvocationHandlerBase handler) {
        try {
            Field singletonField = Class.forName("android.app.ActivityManager").getDeclaredField("IActivityManagerSingleton");
            singletonField.setAccessible(true);
            Object singleton = singletonField.get(null);
            Class<?> singletonClass = Class.forName("android.util.Singleton");
            Method get = singletonClass.getDeclaredMethod("get");
            get.setAccessible(true);
            final Object original = get.invoke(singleton);
            if (original == null) {
                Log.w(TAG, "hook activity manager skipped, no activity manager");
                return;
            }
            Class<?> managerType = Class.forName("android.app.IActivityManager");
            Object proxy = Proxy.newProxyInstance(managerType.getClassLoader(), new Class[]{managerType},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                            try {
                                return handler.invoke(original, method, args);
                            } catch (InvocationTargetException e) {
                                throw e.getCause();
                            }
                        }
                    });
            Field instanceField = singletonClass.getDeclaredField("mInstance");
            instanceField.setAccessible(true);
            instanceField.set(singleton, proxy);
        } catch (Exception e) {
            Log.e(TAG, StringBuilderFactory.newBuilder("hook activity manager failed, caused by :")
                    .append(e.getMessage()).toString());
        }
    }
}

package com.elnerel.etrust.sdk;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Hooks the process's activity manager: the IActivityManager held by
 * ActivityManager.IActivityManagerSingleton is replaced by a proxy whose calls go to the handler
 * with the original manager as receiver. A subclass names another manager held the same way.
 */
public class DefaultActivityManagerPlugin extends HookBase {
    private static final String TAG = "ActivityManagerPlugin";
    private final String holderClass;
    private final String singletonName;
    private final String managerInterface;

    public DefaultActivityManagerPlugin() {
        this("android.app.ActivityManager", "IActivityManagerSingleton", "android.app.IActivityManager");
    }

    protected DefaultActivityManagerPlugin(String holderClass, String singletonName, String managerInterface) {
        this.holderClass = holderClass;
        this.singletonName = singletonName;
        this.managerInterface = managerInterface;
    }

    @Override
    public void hook(final InvocationHandlerBase handler) {
        try {
            Field singletonField = Class.forName(holderClass).getDeclaredField(singletonName);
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
            Class<?> managerType = Class.forName(managerInterface);
            Object proxy = handler.proxyFor(managerType, original);
            Field instanceField = singletonClass.getDeclaredField("mInstance");
            instanceField.setAccessible(true);
            instanceField.set(singleton, proxy);
        } catch (Exception e) {
            Log.e(TAG, StringBuilderFactory.newBuilder("hook activity manager failed, caused by :")
                    .append(e.getMessage()).toString());
        }
    }
}

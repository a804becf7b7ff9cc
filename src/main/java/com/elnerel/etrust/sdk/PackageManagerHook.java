package com.elnerel.etrust.sdk;

import android.content.Context;
import android.util.Log;

import com.elnerel.etrust.sdk.sandbox.hook.target.ActivityThread;
import com.elnerel.etrust.sdk.sandbox.hook.target.IPackageManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Hooks the process's package manager binder (ActivityThread.sPackageManager, and the one the
 * app context's PackageManager already holds): its calls go to the handler with the original as
 * receiver.
 */
public class PackageManagerHook extends HookBase {
    private static final String TAG = "PackageManagerHook";

    @Override
    public void hook(final InvocationHandlerBase handler) {
        final Object original = ActivityThread.sPackageManager == null ? null : ActivityThread.sPackageManager.get();
        if (original == null || IPackageManager.TYPE == null) {
            Log.w(TAG, "hook package manager skipped, no package manager");
            return;
        }
        Object proxy = Proxy.newProxyInstance(IPackageManager.TYPE.getClassLoader(), new Class[]{IPackageManager.TYPE},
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
        ActivityThread.sPackageManager.set((android.os.IInterface) proxy);
        Context context = SandboxHolder.InstanceHolder.INSTANCE.mContext;
        if (context != null) {
            Object packageManager = context.getPackageManager();
            Field pmField = ReflectionUtils.findField(packageManager, "mPM");
            try {
                if (pmField != null && pmField.get(packageManager) == original) {
                    pmField.set(packageManager, proxy);
                }
            } catch (Exception e) {
                Log.e(TAG, "hook package manager of the context failed, caused by :" + e.getMessage());
            }
        }
    }
}

package com.elnerel.etrust.sdk;

import android.content.Context;
import android.util.Log;

import com.elnerel.etrust.sdk.sandbox.hook.target.ActivityThread;
import com.elnerel.etrust.sdk.sandbox.hook.target.IPackageManager;

import java.lang.reflect.Field;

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
        Object proxy = handler.proxyFor(IPackageManager.TYPE, original);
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

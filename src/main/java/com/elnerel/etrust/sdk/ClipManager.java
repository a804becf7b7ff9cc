package com.elnerel.etrust.sdk;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import com.elnerel.etrust.sdk.sandbox.hook.target.IClipboard;
import com.elnerel.etrust.sdk.sandbox.hook.target.ServiceManager;
import com.elnerel.etrust.sdk.sandbox.policy.ClipboardPolicy;
import com.elnerel.etrust.sdk.sandbox.policy.PolicyManger;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;

/**
 * The clipboard sandbox (policy type 4): the clipboard service is replaced by a proxy that
 * refuses a copy longer than the policy's allowed size while the policy is on.
 */
public class ClipManager implements Lifecycle {
    private static final String TAG = "ClipboardSandBox";

    public volatile ClipboardPolicy policy = (ClipboardPolicy) PolicyManger.getInstance().getPolicyByType(4);

    public static class Holder {
        public static final ClipManager INSTANCE = new ClipManager();
    }

    @Override
    public void init() {
        final IBinder binder = ServiceManager.getService.call(Context.CLIPBOARD_SERVICE);
        final IInterface original = binder == null ? null : IClipboard.Stub.asInterface.call(binder);
        if (original == null) {
            Log.w(TAG, "hook clipboard skipped, no clipboard service");
            return;
        }
        final Object clipboard = Proxy.newProxyInstance(original.getClass().getClassLoader(),
                ReflectionUtils.getAllInterfaces(original.getClass()).toArray(new Class[0]), new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if ("setPrimaryClip".equals(method.getName()) && args != null && args[0] instanceof ClipData
                                && isRefused((ClipData) args[0])) {
                            Log.i(TAG, "copy refused, content is longer than " + policy.allowContentSize);
                            return null;
                        }
                        try {
                            return method.invoke(original, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                });
        // clipboard managers made from now on get the proxy from the service cache
        IBinder hookedBinder = (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(), new Class[]{IBinder.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if ("queryLocalInterface".equals(method.getName())) {
                            return clipboard;
                        }
                        try {
                            return method.invoke(binder, args);
                        } catch (InvocationTargetException e) {
                            throw e.getCause();
                        }
                    }
                });
        Map<String, IBinder> cache = ServiceManager.sCache.get();
        if (cache != null) {
            cache.put(Context.CLIPBOARD_SERVICE, hookedBinder);
        }
        // the app's clipboard manager may exist already
        Context context = SandboxHolder.InstanceHolder.INSTANCE.mContext;
        ClipboardManager manager = context == null ? null : (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        Field service = manager == null ? null : ReflectionUtils.findField(manager, "mService");
        try {
            if (service != null) {
                service.set(manager, clipboard);
            }
        } catch (Exception e) {
            Log.e(TAG, "hook clipboard manager failed, caused by :" + e.getMessage());
        }
    }

    @Override
    public void update() {
        Log.i(TAG, "update policy");
        policy = (ClipboardPolicy) PolicyManger.getInstance().getPolicyByType(4);
    }

    /** A copy is refused while the policy is on and its text is longer than the allowed size. */
    public boolean isRefused(ClipData clip) {
        ClipboardPolicy current = policy;
        if (current == null || !current.isEnable()) {
            return false;
        }
        int length = 0;
        for (int i = 0; i < clip.getItemCount(); i++) {
            CharSequence text = clip.getItemAt(i).getText();
            if (text != null) {
                length += text.length();
            }
        }
        return length > current.allowContentSize;
    }
}

package com.elnerel.etrust.sdk;

import android.util.Log;
import android.view.WindowManager;

import com.elnerel.etrust.sdk.sandbox.policy.Policy;
import com.elnerel.etrust.sdk.sandbox.policy.PolicyManger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * On window layout calls, sets FLAG_SECURE while policy type 2 is on and takes off the flag it
 * set once the policy is off, then forwards every call.
 */
public abstract class ScreenshotProtectionHandler extends InvocationHandlerBase {
    @Override
    public Object invoke(Object proxy, Method method, Object[] objects) throws IllegalAccessException, InvocationTargetException {
        if ("relayout".equals(method.getName()) || "addToDisplayAsUser".equals(method.getName()) || "relayoutAsync".equals(method.getName())) {
            // Any subclass that is not a SandboxWindowHandler throws ClassCastException on these
            // three methods.
            SandboxWindowHandler sandboxWindowHandler = (SandboxWindowHandler) this;
            HandlerHolder holder = sandboxWindowHandler.holder;
            int mode = SandboxConfig.mode;
            if (SandboxConfig.SandboxHolder.config.screenshotProtected) {
                WindowManager.LayoutParams params = LayoutParamsExtractor.findLayoutParams(objects);
                Policy policyByType = PolicyManger.getInstance().getPolicyByType(2);
                if (null == params) {
                    // Layout params are not available yet; retry later on the handler.
                    holder.handler.post(new RelayoutRetryTask(holder));
                } else {
                    int secure = WindowManager.LayoutParams.FLAG_SECURE & params.flags;
                    Log.i("ScreenShotSandBox", "have secure:" + secure);
                    if (policyByType.isEnable()) {
                        if (secure == 0) {
                            // The bit is checked before adding or subtracting, so the flag is
                            // never added twice and other bits are never changed.
                            params.flags += WindowManager.LayoutParams.FLAG_SECURE;
                            holder.securedWindows.add(params);
                        }
                    } else {
                        // Only a flag this sandbox set is taken off; a window that sets
                        // FLAG_SECURE itself keeps it.
                        if (secure != 0 && holder.securedWindows.remove(params)) {
                            params.flags -= WindowManager.LayoutParams.FLAG_SECURE;
                        }
                    }
                }
            }
        }
        // WindowSessionHook passes the real session as proxy, so this call reaches the session
        // rather than the hook again.
        return method.invoke(proxy, objects);
    }
}

package com.elnerel.etrust.sdk;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The screenshot sandbox (policy type 2): hooks the window session so each window's layout
 * params get FLAG_SECURE while the policy is on. securedWindows holds the params this sandbox
 * set the flag on, the only ones it clears again when the policy goes off.
 */
public class HandlerHolder implements Lifecycle {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final HookBase windowSession = new WindowSessionHook();
    public final Set<WindowManager.LayoutParams> securedWindows =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<WindowManager.LayoutParams, Boolean>()));

    public static class Holder {
        public static final HandlerHolder INSTANCE = new HandlerHolder();
    }

    @Override
    public void init() {
        windowSession.hook(new SandboxWindowHandler(this));
        SandboxConfig.SandboxHolder.config.screenshotProtected = true;
    }

    @Override
    public void update() {
        Log.i("ScreenShotSandBox", "update policy");
        // the open window is laid out again, so the new policy reaches it
        handler.post(new RelayoutRetryTask(this));
    }
}

package com.elnerel.etrust.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.elnerel.etrust.sdk.logic.AppTunnelLifecycleController;

/**
 * Counts this process's started activities and records the process as visible while any is
 * started; each change lets AppTunnelLifecycleController check the tunnel.
 */
public class ActivityVisibilityCallbacks implements Application.ActivityLifecycleCallbacks {
    private int started;

    @Override
    public void onActivityStarted(Activity activity) {
        if (++started == 1) {
            ProcessVisibility.putVisibility(ProcessVisibility.getCurrentProcessName(activity), true);
            AppTunnelLifecycleController.INSTANCE.scheduleDisconnectCheck();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            ProcessVisibility.putVisibility(ProcessVisibility.getCurrentProcessName(activity), false);
            AppTunnelLifecycleController.INSTANCE.scheduleDisconnectCheck();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

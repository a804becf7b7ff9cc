/*
 * Suspends the VPN tunnel when every process of the app has gone to the background, and restarts
 * it when one comes back. onStop marks this process hidden and posts a check one second later.
 * onStart cancels that check, marks the process visible and reconnects. The shared
 * TunnelState.suspended flag links the two paths: disconnect sets it and reconnect clears it, so
 * the service is only restarted after this class stopped it. isTunnelEnabled gates every path and
 * needs started, a non-null context and the NC access mode.
 */
package com.elnerel.etrust.sdk.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.elnerel.etrust.sdk.DebugLog;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.ProcessVisibility;
import com.elnerel.etrust.sdk.TunnelState;

public class AppTunnelLifecycleController implements DefaultLifecycleObserver {
    public static final AppTunnelLifecycleController INSTANCE = new AppTunnelLifecycleController();
    public final TunnelState tunnelState = new TunnelState();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance is kept so removeCallbacks can cancel exactly the check that
     * postDelayed queued, since callbacks are matched by identity.
     */
    public final Runnable visibilityCheck = this::disconnectIfHidden;
    /**
     * Until context is set and started is true, isTunnelEnabled is false and every lifecycle
     * callback does nothing.
     */
    public Context context;
    public boolean started;

    @Override
    public void onCreate(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public void onDestroy(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public void onPause(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public void onResume(LifecycleOwner lifecycleOwner) {
    }

    @Override
    public void onStart(LifecycleOwner lifecycleOwner) {
        if (isTunnelEnabled()) {
            // Cancels a check posted by an earlier onStop, so a quick trip to the background and
            // back does not stop the tunnel.
            handler.removeCallbacks(visibilityCheck);
            ProcessVisibility.putVisibility(ProcessVisibility.getCurrentProcessName(context), true);
            reconnectTunnel("onStart");
        }
    }

    @Override
    public void onStop(LifecycleOwner lifecycleOwner) {
        if (isTunnelEnabled()) {
            ProcessVisibility.putVisibility(ProcessVisibility.getCurrentProcessName(context), false);
            scheduleDisconnectCheck();
        }
    }

    // Stops the tunnel once no process of the app is visible any more.
    private void disconnectIfHidden() {
        if (!ProcessVisibility.isAnyProcessVisible(context)) {
            TunnelState state = tunnelState;
            boolean userOnLine = LVSDPService.getInstance().isUserOnLine();
            // The suspended flag lets the service stop at most once per hidden period; when the
            // user is offline nothing is stopped and the flag stays false.
            if (userOnLine && !state.suspended) {
                state.suspended = true;
                DebugLog.log("AppTunnelLifecycleController onStop disconnect tunnel");
                CharonVpnService.stop(context, null);
            }
        }
    }

    public final void reconnectTunnel(String reason) {
        TunnelState state = tunnelState;
        boolean userOnLine = LVSDPService.getInstance().isUserOnLine();
        // The flag is cleared even when the user is offline, so a later reconnect will not start a
        // tunnel this class never stopped.
        if (state.suspended) {
            state.suspended = false;
            if (userOnLine) {
                DebugLog.log("AppTunnelLifecycleController " + reason + " reconnect tunnel");
                CharonVpnService.start(context, null);
            }
        }
    }

    public void scheduleDisconnectCheck() {
        if (isTunnelEnabled()) {
            // If another process of the app is still visible, the tunnel is resumed at once
            // instead of being checked later.
            if (ProcessVisibility.isAnyProcessVisible(context)) {
                handler.removeCallbacks(visibilityCheck);
                reconnectTunnel("processVisible");
                return;
            }
            // Removing before posting keeps at most one check pending; an onStart within the 1000
            // ms delay cancels it.
            handler.removeCallbacks(visibilityCheck);
            handler.postDelayed(visibilityCheck, 1000);
        }
    }

    public final boolean isTunnelEnabled() {
        return started && context != null && LVSDPService.getInstance().mAccessModeUseNC;
    }
}

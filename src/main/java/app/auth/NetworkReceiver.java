/*
 * A one-shot broadcast receiver that checks for a usable network on its first broadcast. It first
 * unregisters itself from the stored context. If a Wi-Fi, cellular or Ethernet network is active
 * and auto-connect is enabled, it starts AutoConnectActivity. Otherwise it hands over to the
 * shared NetworkWatcher, registered for connectivity-change broadcasts.
 */
package app.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import com.elnerel.etrust.ui.AutoConnectActivity;

import app.compat2.NetworkWatcher;

import prefs.AppPrefs;

public final class NetworkReceiver extends BroadcastReceiver {
    /**
     * Must be set before the receiver is registered: onReceive unregisters through it, reads the
     * connectivity service from it and passes it to NetworkWatcher.
     */
    public Context context;

    @Override
    public final void onReceive(Context ctx, Intent intent) {
        context.unregisterReceiver(this);
        Log.i("v", "onReceive:" + intent.getAction());
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        Network activeNetwork = cm.getActiveNetwork();
        if (activeNetwork != null) {
            NetworkCapabilities nc = cm.getNetworkCapabilities(activeNetwork);
            // Transports 1, 0 and 3: Wi-Fi, cellular and Ethernet
            if (nc != null && (nc.hasTransport(1) || nc.hasTransport(0) || nc.hasTransport(3))) {
                Log.i("v", "UserPresentBroadcastReceiver,Network is ok! Begin to auth!");
                if (AppPrefs.isAutoConnect(ctx)) {
                    Intent i = new Intent(ctx, AutoConnectActivity.class);
                    // 268435456 is FLAG_ACTIVITY_NEW_TASK, which is required to start an activity
                    // from a non-activity context.
                    i.addFlags(268435456);
                    ctx.startActivity(i);
                    return;
                }
                // With auto-connect off, a working network ends the flow here, with nothing
                // started and no watcher registered.
                return;
            }
        }
        Log.i("v", "Network is not woked! Wait for the network!");
        // The watcher is created lazily once, from the first receiver's context, and reused
        // afterwards.
        if (NetworkWatcher.instance == null) {
            NetworkWatcher.instance = new NetworkWatcher(context);
        }
        NetworkWatcher watcher = NetworkWatcher.instance;
        ((Context) watcher.context).registerReceiver(watcher, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }
}

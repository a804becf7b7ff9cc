package app.compat2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.util.Log;

import com.elnerel.etrust.ui.AutoConnectActivity;

import prefs.AppPrefs;

/**
 * Waits for a network after boot (BootAutoConnectService, NetworkReceiver register the one shared
 * instance for CONNECTIVITY_CHANGE): on the first change that brings Wi-Fi, cellular or Ethernet
 * it stops listening and, when auto-connect is on, starts AutoConnectActivity.
 */
public final class NetworkWatcher extends BroadcastReceiver {
    public static NetworkWatcher instance;
    public final Object context;

    public NetworkWatcher(Context context) {
        this.context = context;
    }

    @Override
    public void onReceive(Context ctx, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) ((Context) context).getSystemService(Context.CONNECTIVITY_SERVICE);
        Network network = cm.getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : cm.getNetworkCapabilities(network);
        if (caps == null || !(caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))) {
            return;
        }
        Log.i("NetworkWatcher", "Network is ok! Begin to auth!");
        ((Context) context).unregisterReceiver(this);
        instance = null;
        if (AppPrefs.isAutoConnect(ctx)) {
            Intent start = new Intent(ctx, AutoConnectActivity.class);
            start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(start);
        }
    }
}

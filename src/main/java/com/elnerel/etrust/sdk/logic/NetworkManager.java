package com.elnerel.etrust.sdk.logic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import com.elnerel.etrust.sdk.DebugLog;

/**
 * Tells the engine about network changes (AuthService.networkChangedNotify), so it resets its SPA
 * state for the new network: connected with the ConnectivityManager type of the default network
 * (TYPE_WIFI, TYPE_MOBILE, TYPE_ETHERNET), or not connected with -1.
 */
public class NetworkManager {
    private final Context context;
    private ConnectivityManager.NetworkCallback callback;

    public NetworkManager(Context context) {
        this.context = context;
    }

    public void RegisterForResetSpaCount() {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null || callback != null) {
            return;
        }
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                int type = typeOf(manager.getNetworkCapabilities(network));
                DebugLog.log("network available, type:" + type);
                AuthService.networkChangedNotify(true, type);
            }

            @Override
            public void onLost(Network network) {
                DebugLog.log("network lost");
                AuthService.networkChangedNotify(false, -1);
            }
        };
        try {
            manager.registerDefaultNetworkCallback(callback);
        } catch (RuntimeException e) {
            DebugLog.log("register network callback failed:" + e.getMessage());
            callback = null;
        }
    }

    static int typeOf(NetworkCapabilities capabilities) {
        if (capabilities == null) {
            return -1;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return ConnectivityManager.TYPE_WIFI;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return ConnectivityManager.TYPE_MOBILE;
        }
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return ConnectivityManager.TYPE_ETHERNET;
        }
        return -1;
    }
}

/*
 * Runs the boot-time auto-connect as a foreground service. It decides in onCreate whether to act
 * now or to hand off to a receiver. On API 26 and up it first creates its own notification channel
 * and enters the foreground with notification id 10000. If the device is locked, it waits for
 * ACTION_USER_PRESENT through a NetworkReceiver. If a usable network is up, it opens
 * AutoConnectActivity when the auto-connect preference is on, then stops itself. Otherwise it
 * registers the shared NetworkWatcher for connectivity changes and stays alive.
 */
package com.elnerel.etrust.logic;

import servicestart.ForegroundStarter;

import foregroundstop.ForegroundStopper;

import notificationchannel.NotificationChannelHelper;

import notificationcompat.NotificationCompatBuilder;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import app.auth.NetworkReceiver;

import com.elnerel.etrust.R;
import com.elnerel.etrust.ui.AutoConnectActivity;

import app.compat2.NetworkWatcher;

import prefs.AppPrefs;

/**
 * Foreground service that starts the auto connect after boot
 * 
 */
public class BootAutoConnectService extends Service {

    /**
     * Channel id used by buildNotification and deleted in onDestroy; it stays null until onCreate
     * sets it, so the notification must not be built earlier.
     */
    public String notificationChannelId = null;

    public final String logTag = BootAutoConnectService.class
            .getSimpleName();

    @Override
    public IBinder onBind(Intent i) {
        return null;
    }

    /**
     * Builds the foreground notification on notificationChannelId, with its title and message
     * passed through limitText; onCreate calls this only after the channel is registered.
     */
    public Notification buildNotification() {
        NotificationCompatBuilder builder = new NotificationCompatBuilder(
                this, notificationChannelId);
        builder.notification.icon = R.drawable.ic_logo;
        builder.category = Notification.CATEGORY_SERVICE;
        builder.priority = 0;
        builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
        builder.contentTitle = NotificationCompatBuilder.limitText(getString(R.string.foreground_title));
        builder.contentText = NotificationCompatBuilder.limitText(getString(R.string.foreground_message));
        return builder.build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The id is the package name plus a fixed suffix,
        // "<package>.BootAutoConnectService.NOTIFICATION", so it is the same on every start and
        // onDestroy can delete exactly this channel.
        notificationChannelId = TrustAccessApp.appContext.getPackageName() + ".BootAutoConnectService.NOTIFICATION";
        // On API 26 and up the channel has to exist before the notification is posted, so it is
        // created and registered ahead of the startForeground call.
        if (Build.VERSION.SDK_INT >= 26) {
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannelHelper.initialize();
                final NotificationChannel notificationChannel =
                        NotificationChannelHelper.createChannel(notificationChannelId,
                                getString(R.string.connection_service));
                NotificationChannelHelper.enableLights(notificationChannel);
                NotificationChannelHelper.enableVibration(notificationChannel);
                NotificationManager notificationManager = getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            // API 34 and up go through ForegroundStarter; earlier versions call the platform
            // startForeground with the same id 10000 and notification.
            if (Build.VERSION.SDK_INT >= 34) {
                ForegroundStarter.startForeground(this, 10000, buildNotification());
            } else {
                startForeground(10000, buildNotification());
            }
        }

        KeyguardManager mKeyguard = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);

        // 设备锁屏时，等待用户解锁后再处理
        if (mKeyguard.isDeviceLocked()) {
            Log.e(logTag, "Now the sdp need prepare and the screen is not present!");
            // While the device is locked, the network check is deferred. A NetworkReceiver is
            // bound to this service and waits for the user to unlock, and the early return leaves
            // the service running.
            IntentFilter filter = new IntentFilter(Intent.ACTION_USER_PRESENT);
            NetworkReceiver receiver = new NetworkReceiver();
            receiver.context = this;
            this.registerReceiver(receiver,filter);
            return;
        }

        // The network counts as usable only if the active network reports a Wi-Fi, cellular or
        // Ethernet transport; no active network, missing capabilities or any other transport falls
        // through to waiting.
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        Network activeNetwork = connectivityManager.getActiveNetwork();
        if (activeNetwork != null) {
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    Log.i(logTag, "BootAutoConnectService，Network is ok! Begin to auth!");
                    if (AppPrefs.isAutoConnect(getApplicationContext())) {
                        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                        // service context rather than from an activity.
                        Intent autoConnectActivity = new Intent(this, AutoConnectActivity.class);
                        autoConnectActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(autoConnectActivity);
                    }
                    // Once the network is usable, the service stops itself whether or not the
                    // activity was launched.
                    stopSelf();
                    return;
                }
            }
        }
        Log.i(logTag, "BootAutoConnectService，Network is not worked! Wait for the network!");
        // NetworkWatcher is a process-wide singleton, created lazily with this service as its
        // context; the register call then listens on that stored context.
        if (NetworkWatcher.instance == null) {
            NetworkWatcher.instance = new NetworkWatcher(this);
        }
        NetworkWatcher networkWatcher = NetworkWatcher.instance;
        ((Context) networkWatcher.context).registerReceiver(networkWatcher,
                new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Foreground state is removed on API 24 and up through ForegroundStopper, and below that
        // with stopForeground(true), which also removes the notification.
        if (Build.VERSION.SDK_INT >= 24) {
            ForegroundStopper.stopForeground(this);
        } else {
            stopForeground(true);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // The channel is deleted on each destroy, so the next onCreate registers it again
            // under the same id.
            notificationManager.deleteNotificationChannel(notificationChannelId);
        }
    }
}

/*
 * Reacts to the boot-completed broadcast and starts BootAutoConnectService at most once per boot.
 * It ignores other actions, repeated deliveries for the same boot count, a disabled auto-connect
 * preference and an empty controller table in SdpDatabase. On Android O and up the service is
 * started as a foreground service.
 */
package com.elnerel.etrust.logic;

import notificationchannel.NotificationChannelHelper;

import app.sdp.db.SdpDatabase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import prefs.AppPrefs;

/**
 * A broadcast receiver for receiving boot broadcast
 * 
 */
public class BootBroadcastReceiver extends BroadcastReceiver {
    private static final String LOG_TAG = "BootBroadcastReceiver";
    private static final String PREF_LAST_HANDLED_BOOT_COUNT_KEY =
            "preference_key_last_handled_boot_count";
    public SdpDatabase serverInfoManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reads the boot count before checking the action; -1 means the global setting could not
        // be read.
        int bootCount = readBootCount(context);
        String action = intent != null ? intent.getAction() : null;
        if (!Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            Log.i(LOG_TAG, "ignore broadcast action:" + action);
            return;
        }
        // Without a boot count no dedupe is possible, so every boot-completed delivery is handled.
        if (bootCount == -1) {
            Log.w(LOG_TAG, "boot count unavailable, handle boot completed once");
        } else {
            SharedPreferences prefs =
                    context.getSharedPreferences("preference_key_file_name", Context.MODE_PRIVATE);
            int lastHandledBootCount = prefs.getInt(PREF_LAST_HANDLED_BOOT_COUNT_KEY, -1);
            // Example: the stored value is 7 and the broadcast arrives with boot count 7, so it is
            // ignored; with count 8 the value 8 is stored and handling continues.
            if (lastHandledBootCount == bootCount) {
                Log.i(LOG_TAG, "ignore duplicate boot completed for bootCount=" + bootCount);
                return;
            }
            // The count is stored before the auto-connect and controller checks, so a boot is
            // marked handled even when those checks end processing.
            prefs.edit().putInt(PREF_LAST_HANDLED_BOOT_COUNT_KEY, bootCount).apply();
        }
        if (!AppPrefs.isAutoConnect(context)) {
            Log.i(LOG_TAG,"receive broadcastreceiver,not autoconnect!");
            return ;
        }
        serverInfoManager = new SdpDatabase(TrustAccessApp.appContext);
        serverInfoManager.openDatabase();
        // Auto-connect needs at least one saved controller; with none there is nothing to connect
        // to.
        if (serverInfoManager.getControllers().size() == 0) {
            Log.e(LOG_TAG,"receive broadcastreceiver,serverinfo not found!");
            return ;
        }
        serverInfoManager.close();

        int sdkVersion = Build.VERSION.SDK_INT;
        // From Android O a background start has to go through startForegroundService;
        // BootAutoConnectService then enters the foreground in its onCreate.
        if (sdkVersion >= Build.VERSION_CODES.O) {
            NotificationChannelHelper.startForegroundService(context,
                    new Intent(context, BootAutoConnectService.class));
        } else {
            context.startService(new Intent(context, BootAutoConnectService.class));
        }
    }

    private int readBootCount(Context context) {
        try {
            return Settings.Global.getInt(context.getContentResolver(), Settings.Global.BOOT_COUNT);
        } catch (Settings.SettingNotFoundException e) {
            Log.w(LOG_TAG, "failed to read boot count", e);
            return -1;
        }
    }
}

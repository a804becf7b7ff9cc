/*
 * Reads the listener list from the ScreenStateManager singleton on each broadcast and drives its
 * LifecycleCallback methods. Screen on maps to start, screen off to stop and user present to
 * release.
 */
package com.elnerel.etrust.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

/**
 * Receives screen on, screen off and user present broadcasts and
 * dispatches them to every registered listener.
 */
public class ScreenStateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // A null or empty action returns before any listener is touched.
        if (TextUtils.isEmpty(action)) {
            DebugLog.log("can not receive screen action");
            return;
        }
        DebugLog.log("screen action :" + action);
        // Listeners added to the manager are seen by the next broadcast. With an empty list, only
        // the debug line above is written.
        for (LifecycleCallback listener : ScreenStateManager.InstanceHolder.instance.listeners) {
            // The switch sits inside the loop, so each listener gets the call in list order and
            // the log line repeats per listener; three listeners give three ACTION_SCREEN_ON
            // lines.
            switch (action) {
                case Intent.ACTION_SCREEN_ON:
                    listener.start();
                    Log.i("ScreenStateManager", "ACTION_SCREEN_ON");
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    listener.stop();
                    Log.i("ScreenStateManager", "ACTION_SCREEN_OFF");
                    break;
                case Intent.ACTION_USER_PRESENT:
                    listener.release();
                    Log.i("ScreenStateManager", "ACTION_USER_PRESENT");
                    break;
                // Other actions call nothing on any listener.
                default:
                    break;
            }
        }

    }
}

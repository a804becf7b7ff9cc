/*
 * Static helpers for registering broadcast receivers and starting foreground services. When the
 * not-exported flag is set and no broadcast permission is given, registration uses a permission
 * built from the package name. The app must declare that permission, and the four-argument
 * overload is used. Otherwise the caller's permission is passed on with the flags reduced.
 */
package app.compat;

import app.util.ArgUtil;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

public abstract class ReceiverCompat {
	public static Intent registerReceiverCompat(Context contex, BroadcastReceiver receiver, IntentFilter filter,
			String broadcastPermission, Handler scheduler, int flags) {
		String permission;
		if ((flags & Context.RECEIVER_NOT_EXPORTED) != 0 && broadcastPermission == null) {
			// For package a.b this gives a.b.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION; a nonzero
			// check result throws before registering.
			permission = contex.getPackageName() + PERMISSION_SUFFIX;
			if (androidx.camera.core.d_2.checkSelfPermission(contex, permission) != 0) {
				throw new RuntimeException(ArgUtil.concat("Permission ", permission,
						" is required by your application to receive broadcasts, please add it to your manifest"));
			}
			return contex.registerReceiver(receiver, filter, permission, scheduler);
		}
		// Only the RECEIVER_VISIBLE_TO_INSTANT_APPS bit survives the mask, so
		// exported/not-exported bits never reach the platform here.
		return contex.registerReceiver(receiver, filter, broadcastPermission, scheduler, flags & Context.RECEIVER_VISIBLE_TO_INSTANT_APPS);
	}

	static final String PERMISSION_SUFFIX = ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";

	public static ComponentName startForegroundCompat(Context context, Intent intent) {
		return context.startForegroundService(intent);
	}
}

package com.cmic.data.sdk.log;

import android.util.Log;

/**
 * The SDK's log: errors always, info and warnings only with setDebug(true).
 */
final class LogUtil {

	static void error(String tag, String message) {
		Log.e(tag, String.valueOf(message));
	}

	static void info(String tag, String message) {
		if (SdkState.isDebug()) {
			Log.i(tag, String.valueOf(message));
		}
	}

	static void warn(String tag, String message) {
		if (SdkState.isDebug()) {
			Log.w(tag, String.valueOf(message));
		}
	}
}

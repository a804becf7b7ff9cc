// Stand-in for com.cmic.oksmartcard.util.Logger of the OKSmartCard vendor SDK, which no registry
// serves; written from its callers (app.smartcard, com.cmic.simidl.android.AndroidConfigure).
package com.cmic.oksmartcard.util;

/**
 * do__* logs at debug, for__* at info, if__* at error level; the sink and the switch come from
 * OKSmartCard.setLogger.
 */
public final class Logger {
	private static volatile boolean enabled = true;
	private static volatile ILogger logger = new ILogger() {
		@Override
		public void log(String tag, int level, String msg, Throwable e) {
			android.util.Log.println(level, tag, msg + (e == null ? "" : "\n" + android.util.Log.getStackTraceString(e)));
		}
	};

	private Logger() {
	}

	public interface ILogger {
		void log(String tag, int level, String msg, Throwable e);
	}

	public static void setLogger(boolean enabled, ILogger logger) {
		Logger.enabled = enabled;
		if (logger != null) {
			Logger.logger = logger;
		}
	}

	private static void log(String tag, int level, String msg, Throwable e) {
		if (enabled) {
			logger.log(tag, level, msg, e);
		}
	}

	public static void do__2(String tag, String msg) {
		log(tag, android.util.Log.DEBUG, msg, null);
	}

	public static void do__3(String tag, String msg, Throwable e) {
		log(tag, android.util.Log.DEBUG, msg, e);
	}

	public static void for__2(String tag, String msg) {
		log(tag, android.util.Log.INFO, msg, null);
	}

	public static void if__2(String tag, String msg) {
		log(tag, android.util.Log.ERROR, msg, null);
	}

	public static void if__3(String tag, String msg, Throwable e) {
		log(tag, android.util.Log.ERROR, msg, e);
	}
}

package com.cmic.data.sdk.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

final class CommonUtil {

	/**
	 * Now as yyyyMMddHHmmssSSS.
	 */
	static String currentTime() {
		return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US).format(new Date());
	}

	static String getPid() {
		return String.valueOf(android.os.Process.myPid());
	}

	/**
	 * The first signing certificate of the package as hex ("" when there is none).
	 */
	@SuppressWarnings("deprecation")
	static String getAppSignature(Context context, String packageName) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			return signatures == null || signatures.length == 0 ? "" : signatures[0].toCharsString();
		} catch (Exception e) {
			return "";
		}
	}

	static String createTraceId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	static String createAid() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	static boolean isTooLong(String text, int max) {
		return text != null && text.length() > max;
	}
}

package com.cmic.data.sdk.log;

import com.cmic.tyrz_android_common.utils.MD5Util;

final class SignUtil {

	/**
	 * The app signature as it travels: its MD5, 32 lowercase hex digits.
	 */
	static String encodeAppSign(String appSign) {
		return MD5Util.getMD5Str32(appSign);
	}

	/**
	 * The request sign: the MD5 of the joined fields, 32 lowercase hex digits.
	 */
	static String sign(String text) {
		return MD5Util.getMD5Str32(text);
	}
}

package com.cmic.data.sdk.log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

final class SignUtil {

	/**
	 * The app signature as it travels: its MD5, 32 lowercase hex digits.
	 */
	static String encodeAppSign(String appSign) {
		return md5(appSign);
	}

	/**
	 * The request sign: the MD5 of the joined fields, 32 lowercase hex digits.
	 */
	static String sign(String text) {
		return md5(text);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}
}

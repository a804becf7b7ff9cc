package com.cmic.data.sdk.log;

import java.util.HashMap;

import org.json.JSONObject;

final class AuthUtils {

	/**
	 * The event data as a JSON object text.
	 */
	static String toJson(HashMap<String, String> data) {
		return new JSONObject(data).toString();
	}
}

package com.cmic.data.sdk.log;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored values (ids and the server-sent URLs) in the SharedPreferences file
 * "TYRZDataAgent".
 */
public final class PreferenceStore {

	private static PreferenceStore instance;
	private final SharedPreferences preferences;

	private PreferenceStore(Context context) {
		preferences = context.getSharedPreferences("TYRZDataAgent", Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceStore getInstance(Context context) {
		if (instance == null || instance.preferences != context.getSharedPreferences("TYRZDataAgent", Context.MODE_PRIVATE)) {
			instance = new PreferenceStore(context);
		}
		return instance;
	}

	public Object get(String key, Object defValue) {
		Object value = preferences.getAll().get(key);
		return value == null ? defValue : value;
	}

	public void put(String key, Object value) {
		preferences.edit().putString(key, value == null ? null : String.valueOf(value)).commit();
	}
}

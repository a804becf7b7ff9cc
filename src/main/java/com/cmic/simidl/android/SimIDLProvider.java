/*
 * Content provider used for coordination between installed apps that declare the same authority
 * pattern. Its CRUD methods are inert; only a call with method requestClose matters. If this app's
 * Android SIM device is connected, that call destroys it and reports realClose in the returned
 * bundle. PreOpenChannel is the sending side: it finds apps declaring authority packageName +
 * ".simidl.provider" and sends each one that call.
 */
package com.cmic.simidl.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.cmic.simidl.kit.Logger;
import com.cmic.simidl.kit.ThreadBlock;

import java.util.List;

/**
 * SimIDLProvider负责源包名和目标包名的交互
 */
public class SimIDLProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		// No setup is done here. call relies on AndroidConfigure.install having run; otherwise
		// getAndroidSimDevice throws IllegalStateException.
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		return null;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		return 0;
	}

	/**
	 * 收到requestClose请求时，关闭本应用已连接的sim通道并标记realClose
	 *
	 * @param method 请求方法
	 * @param arg 请求参数
	 * @param extra 附加数据
	 * @return 返回扩展信息
	 */
	@Override
	public Bundle call(String method, String arg, Bundle extra) {
		Bundle bundle = new Bundle();
		// Any other method name gets an empty bundle.
		if (!"requestClose".equals(method)) {
			return bundle;
		}
		// If the device is not connected, the bundle stays empty and the caller sees no realClose
		// key.
		if (AndroidConfigure.getAndroidSimDevice().isConnected()) {
			//disconnect channel
			AndroidConfigure.getAndroidSimDevice().destroy();
			try {
				// The flag is put only when ThreadBlock.block runs the lambda. Exceptions from
				// block are printed and swallowed, and the bundle is still returned.
				ThreadBlock.block(() -> {
					bundle.putBoolean("realClose", true);
					return 0;
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bundle;
	}

	/**
	 * The block call() runs on the work thread once the channel is destroyed: marks realClose.
	 */
	public static Object a(Bundle bundle) {
		bundle.putBoolean("realClose", true);
		return 0;
	}

	/**
	 * 打开channel前，请求其他同类应用关闭其sim通道
	 */
	public static class PreOpenChannel implements ThreadBlock.IRun {
		private Context context;

		public PreOpenChannel(Context context) {
			this.context = context;
		}

		@Override
		public void run() {
			Logger.d("start similar app scan");
			try {
				// 通过ContentProvider请求同类应用关闭sim通道
				List<ApplicationInfo> list = context.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
				if (list != null && list.size() > 0) {
					for (ApplicationInfo applicationInfo : list) {
						// Skips this app's own package so it never asks itself to close.
						if (context.getPackageName().equals(applicationInfo.packageName)) continue;
						// If a package vanishes mid-scan, getPackageInfo throws. The outer
						// Throwable catch then logs it and ends the whole scan, not just that
						// entry.
						PackageInfo packageInfo = context.getPackageManager().getPackageInfo(applicationInfo.packageName, PackageManager.GET_PROVIDERS);
						ProviderInfo[] providers = packageInfo == null ? null : packageInfo.providers;
						if (providers != null && providers.length > 0) {
							String authority = applicationInfo.packageName + ".simidl.provider";
							Uri uri = Uri.parse("content://" + authority);
							for (ProviderInfo info : providers) {
								// The authority must match exactly; for package com.example.app it
								// is com.example.app.simidl.provider.
								if (authority.equals(info.authority)) {
									Logger.d("find match app " + applicationInfo.packageName);
									try {
										// Blocks until the other app's provider returns. A failure
										// for one app is ignored so the scan moves on to the next.
										context.getContentResolver().call(uri, "requestClose", null, null);
									} catch (Exception e) {
									}
								}
							}
						}
					}
				}
			} catch (Throwable thr) {
				Logger.e(log_header, "query error", thr);
			}
		}
	}

	/**
	 * Header passed to Logger.e for scan failures.
	 */
	private static final String log_header = "SimIDL";
}

/*
 * Exposes the host app's app_name string resource id through a nested class that mirrors R.string.
 */
package com.cmic.simidl;


import com.elnerel.etrust.R;
/**
 * SimIDL资源配置类
 */
public final class AppResources {
	/**
	 * SimIDL字符资源类
	 */
	public static final class string {

		private string() {

		}

		public static int app_name = R.string.app_name;
	}

	private AppResources() {
	}
}

package com.cmic.simidl;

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

		public static int app_name = 2131886142;
	}

	private AppResources() {
	}
}

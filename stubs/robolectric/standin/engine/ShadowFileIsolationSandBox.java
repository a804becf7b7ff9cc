package standin.engine;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for the native file hook of FileIsolationSandBox (libtrust_shadowhook): the JVM has no
 * libc calls to hook, so it keeps what the hook would act on (on/off, redirected and white
 * directories) and answers where a path would be redirected.
 */
@Implements(className = "com.elnerel.etrust.sdk.sandbox.sandbox.file.FileIsolationSandBox", isInAndroidSdk = false)
public class ShadowFileIsolationSandBox {
	static boolean hooked, enabled;
	static final Map<String, String> redirections = new LinkedHashMap<>();
	static final Set<String> whiteDirs = new LinkedHashSet<>();

	@Resetter
	public static void reset() {
		hooked = enabled = false;
		redirections.clear();
		whiteDirs.clear();
	}

	@Implementation
	protected static void nativeInitHook() {
		hooked = true;
	}

	@Implementation
	protected static void nativeSetEnable(boolean on) {
		enabled = on;
	}

	@Implementation
	protected static void nativeAddRedirectionDir(String orgPath, String newPath) {
		redirections.put(orgPath, newPath);
	}

	@Implementation
	protected static void nativeClearRedirectionDir() {
		redirections.clear();
	}

	@Implementation
	protected static void nativeAddWhiteDir(String dir) {
		whiteDirs.add(dir);
	}

	@Implementation
	protected static void nativeClearWhiteDir() {
		whiteDirs.clear();
	}

	/** The path an open() of this path would reach while the hook is on. */
	public static String redirect(String path) {
		if (!hooked || !enabled) {
			return path;
		}
		for (String white : whiteDirs) {
			if (path.startsWith(white)) {
				return path;
			}
		}
		for (Map.Entry<String, String> e : redirections.entrySet()) {
			if (path.startsWith(e.getKey())) {
				return e.getValue() + path.substring(e.getKey().length());
			}
		}
		return path;
	}
}

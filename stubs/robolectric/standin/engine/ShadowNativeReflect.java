package standin.engine;

import java.lang.reflect.Method;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for libreflect_helper behind NativeReflect: calls Class.getDeclaredMethod through the
 * meta method it is given, as the native helper does to reach hidden methods.
 */
@Implements(className = "com.cmic.reflect.NativeReflect", isInAndroidSdk = false)
public class ShadowNativeReflect {
	@Implementation
	protected Method getDeclaredMethodNative(Method meta, Class<?> clz, String name, Class<?>[] types) {
		try {
			return (Method) meta.invoke(clz, name, types);
		} catch (Exception e) {
			return null;
		}
	}
}

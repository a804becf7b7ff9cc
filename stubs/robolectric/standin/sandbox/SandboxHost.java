package standin.sandbox;

import android.content.ClipData;
import android.content.Context;
import android.content.IClipboard;
import android.content.Intent;
import android.content.pm.ParceledListSlice;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowServiceManager;

/**
 * Stand-in for the system services behind the binders the sandbox hooks replace (activity and
 * activity task managers, package manager, clipboard). Robolectric's own shadows answer those
 * calls without a binder; the shadows of this package route the host's calls through the hook the
 * app installed, and these host services take what the hook passes on.
 */
public final class SandboxHost {
    /** The intent the activity task manager received last. */
    static final ThreadLocal<Intent> startedIntent = new ThreadLocal<>();
    /** The clip the clipboard service received last. */
    static final ThreadLocal<ClipData> copiedClip = new ThreadLocal<>();
    static final ThreadLocal<Boolean> routing = new ThreadLocal<>();

    private SandboxHost() {
    }

    /** Puts the host services in place at each run's start (ShadowHookedInstrumentation), before the sandbox hooks them. */
    static void install() {
        try {
            setSingleton(Class.forName("android.app.ActivityTaskManager"), "IActivityTaskManagerSingleton",
                    host(Class.forName("android.app.IActivityTaskManager"), (proxy, method, args) -> {
                        if ("startActivity".equals(method.getName())) {
                            startedIntent.set(find(Intent.class, args));
                        }
                        return defaultValue(method);
                    }));
            // the activity manager the file and share sandboxes hook (content providers, intent senders)
            setSingleton(Class.forName("android.app.ActivityManager"), "IActivityManagerSingleton",
                    host(Class.forName("android.app.IActivityManager"), (proxy, method, args) -> defaultValue(method)));
            ShadowServiceManager.addBinderService(Context.CLIPBOARD_SERVICE, IClipboard.class, (IClipboard) clipboardHost());
            // a new run's cache holds no hook of an earlier run in this class loader
            serviceCache().remove(Context.CLIPBOARD_SERVICE);
            Class<?> thread = Class.forName("android.app.ActivityThread");
            Field pm = thread.getDeclaredField("sPackageManager");
            pm.setAccessible(true);
            pm.set(null, host(Class.forName("android.content.pm.IPackageManager"), (proxy, method, args) -> {
                if ("queryIntentActivities".equals(method.getName())) {
                    routing.set(true);
                    try {
                        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                                .queryIntentActivities(find(Intent.class, args), (int) (long) (Long) args[2]);
                        return new ParceledListSlice<>(found);
                    } finally {
                        routing.remove();
                    }
                }
                return defaultValue(method);
            }));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The clipboard host service: a copy reaching it is the copy the clipboard keeps. */
    static Object clipboardHost() throws ClassNotFoundException {
        return host(Class.forName("android.content.IClipboard"), (proxy, method, args) -> {
            if ("setPrimaryClip".equals(method.getName())) {
                copiedClip.set((ClipData) args[0]);
            }
            return defaultValue(method);
        });
    }

    /** Takes the host services away again. */
    static void reset() {
        try {
            setSingleton(Class.forName("android.app.ActivityTaskManager"), "IActivityTaskManagerSingleton", null);
            Field pm = Class.forName("android.app.ActivityThread").getDeclaredField("sPackageManager");
            pm.setAccessible(true);
            pm.set(null, null);
        } catch (Exception ignored) {
        }
    }

    /** The app's hook, when the sandbox installed one in place of a host service. */
    static boolean isAppHook(Object service) {
        return service != null && Proxy.isProxyClass(service.getClass())
                && Proxy.getInvocationHandler(service).getClass().getName().startsWith("com.elnerel.etrust.");
    }

    /**
     * ServiceManager's cache, where the clipboard sandbox puts its hook: on a device getService
     * answers from it first, Robolectric's ServiceManager never looks there.
     */
    @SuppressWarnings("unchecked")
    static Map<String, IBinder> serviceCache() throws Exception {
        Field cache = Class.forName("android.os.ServiceManager").getDeclaredField("sCache");
        cache.setAccessible(true);
        return (Map<String, IBinder>) cache.get(null);
    }

    static Object activityTaskManager() {
        try {
            Field field = Class.forName("android.app.ActivityTaskManager").getDeclaredField("IActivityTaskManagerSingleton");
            field.setAccessible(true);
            Field instance = Class.forName("android.util.Singleton").getDeclaredField("mInstance");
            instance.setAccessible(true);
            return instance.get(field.get(null));
        } catch (Exception e) {
            return null;
        }
    }

    static Object packageManager() {
        try {
            Field pm = Class.forName("android.app.ActivityThread").getDeclaredField("sPackageManager");
            pm.setAccessible(true);
            return pm.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** Calls the service's method of that name with the given arguments at their types' places. */
    static Object call(Object service, String name, Object... values) throws Exception {
        for (Method method : service.getClass().getInterfaces()[0].getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() < values.length) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = defaultValue(types[i]);
            }
            int next = 0;
            for (int i = 0; i < types.length && next < values.length; i++) {
                if (values[next] == null || wrap(types[i]).isInstance(values[next])) {
                    args[i] = values[next++];
                }
            }
            if (next == values.length) {
                return method.invoke(service, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static void setSingleton(Class<?> holder, String name, Object value) throws Exception {
        Field field = holder.getDeclaredField(name);
        field.setAccessible(true);
        Field instance = Class.forName("android.util.Singleton").getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(field.get(null), value);
    }

    private static Object host(Class<?> type, InvocationHandler handler) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, handler);
    }

    private static <T> T find(Class<T> type, Object[] args) {
        for (Object arg : args) {
            if (type.isInstance(arg)) {
                return type.cast(arg);
            }
        }
        return null;
    }

    private static Object defaultValue(Method method) {
        if ("asBinder".equals(method.getName())) {
            return null;
        }
        return defaultValue(method.getReturnType());
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        if (type == float.class) return 0f;
        if (type == double.class) return 0d;
        if (type == short.class) return (short) 0;
        if (type == byte.class) return (byte) 0;
        if (type == char.class) return (char) 0;
        return null;
    }

    private static Class<?> wrap(Class<?> type) {
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        return type;
    }
}

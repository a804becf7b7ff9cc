package app.util;

import android.os.Bundle;

import java.util.Map;

/**
 * Bundle builders and string joins shared by the screens, and the null check the library code
 * calls.
 */
public final class ArgUtil {

    /** A bundle holding one boolean and one string entry, e.g. the auth flags of authStart. */
    public static Bundle bundleOf(String key1, boolean value1, String key2, String value2) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(key1, value1);
        bundle.putString(key2, value2);
        return bundle;
    }

    /** The parts joined in order (a StringBuilder part contributes its current text). */
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }

    /** Puts key1 -> value1 and key2 -> value2 into map. */
    @SuppressWarnings("unchecked")
    public static void putEntries(int value1, Map map, String key1, int value2, String key2) {
        map.put(key1, value1);
        map.put(key2, value2);
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /** Ends a pending completion with the reason given; only closeable ones hold anything to end. */
    public static void cancel(String reason, Object pending) {
        close(pending);
    }

    public static void close(Object resource) {
        if (resource instanceof AutoCloseable) {
            try {
                ((AutoCloseable) resource).close();
            } catch (Exception ignored) {
                // nothing more to release
            }
        }
    }
}

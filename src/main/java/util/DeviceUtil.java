package util;

/**
 * Preconditions: a false state throws IllegalStateException, a null value NullPointerException,
 * each with the message given.
 */
public final class DeviceUtil {
    public static void checkState(String message, boolean state) {
        if (!state) {
            throw new IllegalStateException(message);
        }
    }

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}

package app.camera;

/**
 * The shrunk form of the app's small enums (authentication type, key type, result codes...):
 * each value is the int ordinal + 1, so 0 stays free for "none".
 */
public final class AuthTypeMapper {
    private AuthTypeMapper() {
    }

    /** All values of an enum of the given size: 1 .. size. */
    public static int[] values(int size) {
        int[] values = new int[size];
        for (int i = 0; i < size; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    /** The ordinal of a value: 1 is the first (0); 0 (none) gives -1. */
    public static int ordinal(int value) {
        return value - 1;
    }

    /** The key type index (0 local, 1 SD key, 2 SIM key) of an authentication type value. */
    public static int mapAuthNameToType(int authType) {
        return ordinal(authType);
    }
}

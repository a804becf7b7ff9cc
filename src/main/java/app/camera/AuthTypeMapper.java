package app.camera;

/**
 * The shrunk build's helper for an enum kept as numbers 1..n: ordinal(x) is x - 1 and values(n)
 * lists 1..n.
 */
public final class AuthTypeMapper {
    private AuthTypeMapper() {
    }

    public static int ordinal(int value) {
        return value - 1;
    }

    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}

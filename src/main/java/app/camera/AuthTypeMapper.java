package app.camera;

/**
 * An enum kept as plain ints 1..n: ordinal(x) is x - 1 and values(n) lists 1..n in order
 * (the controller table stores ordinal(authType) and reads values(8)[stored]).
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

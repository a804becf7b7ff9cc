package app.camera;

/**
 * The small int-coded enums of the shrunk build: a value is its ordinal plus one. values(n) lists
 * the n values of such an enum, ordinal(v) gives a value's ordinal, and mapAuthNameToType turns a
 * certificate scenario (1 Sansec shield, 2 SD key, 3 SIM key, as CertManager.getCertType names
 * them) into the key type CertManager works with (0 Sansec, 1 SD key, 2 SIM key; -1 none).
 */
public final class AuthTypeMapper {

    public static int[] values(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int ordinal(int value) {
        return value - 1;
    }

    public static int mapAuthNameToType(int scenario) {
        return scenario >= 1 && scenario <= 3 ? scenario - 1 : -1;
    }
}

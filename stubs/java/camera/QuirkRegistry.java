// Stand-in for CameraX Quirks: the device quirks found (reached only from library code; the stand-in camera has none).
package camera;

import java.util.ArrayList;
import java.util.List;

public class QuirkRegistry {
    private final List<Object> quirks = new ArrayList<>();

    public boolean contains(Class<?> quirkClass) {
        for (Object quirk : quirks) {
            if (quirkClass.isInstance(quirk)) {
                return true;
            }
        }
        return false;
    }
}

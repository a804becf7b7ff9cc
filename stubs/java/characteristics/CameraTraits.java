// Stand-in for CameraX CameraCharacteristicsCompat (plain: the camera is a device).
package characteristics;

import java.util.HashMap;
import java.util.Map;

public class CameraTraits {
    public final Map<String, Object> values = new HashMap<>();
}

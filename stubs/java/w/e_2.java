// Stand-in for CameraX OutputConfig (e_2 is its shrunk name; reached only from library code).
package w;

import androidx.camera.core.u_2;

import java.util.List;

public class e_2 {
    public final E_2 surface;
    public final List<E_2> sharedSurfaces;
    public final String physicalCameraId;
    public final Integer surfaceGroupId;
    public final u_2 dynamicRange;

    public e_2(E_2 surface, List<E_2> sharedSurfaces, String physicalCameraId, Integer surfaceGroupId, u_2 dynamicRange) {
        this.surface = surface;
        this.sharedSurfaces = sharedSurfaces;
        this.physicalCameraId = physicalCameraId;
        this.surfaceGroupId = surfaceGroupId;
        this.dynamicRange = dynamicRange;
    }
}

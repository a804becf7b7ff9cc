// Stand-in for CameraX TransformUtils' constants (reached only from library code).
package transform;

import android.graphics.RectF;

public final class Geometry {
    /** The unit square, normalized coordinates. */
    public static final RectF unitRect = new RectF(0f, 0f, 1f, 1f);

    private Geometry() {
    }
}

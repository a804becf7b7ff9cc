// Stand-in for CameraX CameraSelector (r_2 is its shrunk name; plain).
package androidx.camera.core;

import java.util.LinkedHashSet;

public class r_2 {
    /** The camera filters. */
    public LinkedHashSet a = new LinkedHashSet();
}

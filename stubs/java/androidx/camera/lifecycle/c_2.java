// Stand-in for CameraX ProcessCameraProvider (c_2 is its shrunk name; plain: the camera is a device, binding opens none).
package androidx.camera.lifecycle;

import androidx.camera.core.r_2;
import androidx.camera.core.s_2;

import java.util.ArrayList;
import java.util.Arrays;

public class c_2 {
    public static final c_2 f = new c_2();
    /** The CameraX instance. */
    public s_2 e;
    private final ArrayList<Object> bound = new ArrayList<>();

    /** unbindAll. */
    public void c() {
        bound.clear();
    }

    /** bindToLifecycle(owner, selector, useCases...): keeps the use cases; no frame ever comes. */
    public Object a(Object owner, r_2 selector, Object... useCases) {
        bound.addAll(Arrays.asList(useCases));
        return this;
    }
}

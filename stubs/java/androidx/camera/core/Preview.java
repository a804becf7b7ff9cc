// Stand-in for CameraX Preview (plain: the camera is a device and sends no frames).
package androidx.camera.core;

public class Preview {
    /** The default surface executor. */
    public static final Object t = new Object();
    /** The surface executor. */
    public Object n;
    private Object surfaceProvider;

    public Preview(Object config) {
    }

    /** setSurfaceProvider. */
    public void E(Object provider) {
        surfaceProvider = provider;
    }
}

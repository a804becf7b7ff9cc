// Stand-in for CameraX Preview (plain: the camera is a device and sends no frames).
package androidx.camera.core;

public class Preview {
    private app.camera.state.AttachedStream attachedStream;
    /** The default surface executor. */
    public static final Object t = new Object();
    /** The surface executor. */
    public Object n;
    private Object surfaceProvider;

    public Preview(Object config) {
    }

    /** getAttachedStreamSpec: null while no camera is bound. */
    public app.camera.state.AttachedStream h() {
        return attachedStream;
    }

    /** setSurfaceProvider. */
    public void E(Object provider) {
        surfaceProvider = provider;
    }
}

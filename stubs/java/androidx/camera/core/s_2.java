// Stand-in for CameraX CameraX (s_2 is its shrunk name; plain, the camera is a device).
package androidx.camera.core;

public class s_2 {
    /** The initialization future. */
    public listenable.PendingResult j;
}

// Stand-in for a CameraX use case's attached stream (plain): info is its StreamSpec
// (androidx.camera.core.h_2).
package app.camera.state;

public class AttachedStream {
    public Object info;
}

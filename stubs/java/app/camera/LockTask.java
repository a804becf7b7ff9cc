// Stand-in for a CameraX 3A lock step of a still capture pipeline (plain: the camera is a device).
package app.camera;

public class LockTask {
}

// Stand-in for a CameraX camera internal whose preview stream state is observed (plain: the camera
// is a device).
package capture;

public class CaptureCamera {
}

// Stand-in for CameraX Camera2CameraControlImpl.CaptureResultListener, registered with a camera
// control session (reached only from library code).
package futures;

public interface CompletionCallback {
}

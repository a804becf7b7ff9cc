// Stand-in for CameraX ImageReaderProxy (plain: the camera is a device and sends no frames).
package capture;

public interface ImageSource {
    androidx.camera.core.Q_2 acquireLatestImage();
}

// Stand-in for CameraX PreviewView's implementation that shows the stream (plain: the camera is a
// device and sends no frames).
package streams;

public class StreamView {
}

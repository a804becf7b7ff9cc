// Stand-in for CameraX ImageReaderProxy.OnImageAvailableListener (reached only from library code).
package capture;

public interface ImageAvailableListener {
    void analyze(ImageSource source);
}

// Stand-in for CameraX PreviewView.StreamState (plain).
package streams;

public enum StreamState {
    IDLE,
    STREAMING
}

// Stand-in for CameraX DeferrableSurface (reached only from library code).
package surface;

public class DeferrableSurface {
    private boolean closed;

    public void close() {
        closed = true;
    }
}

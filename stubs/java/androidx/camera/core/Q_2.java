// Stand-in for CameraX ImageProxy (Q_2 is its shrunk name; plain).
package androidx.camera.core;

public interface Q_2 extends AutoCloseable {
    @Override
    void close();
}

// Stand-in for CameraX ImageAnalysis.Analyzer (z_2 is its shrunk name; plain).
package androidx.camera.core;

public interface z_2 {
    /** analyze. */
    void c(d0_2 image);
}

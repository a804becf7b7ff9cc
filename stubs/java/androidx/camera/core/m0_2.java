// Stand-in for CameraX Preview.SurfaceProvider transformation listener (m0_2 is its shrunk name; plain).
package androidx.camera.core;

public interface m0_2 {
    /** onTransformationInfoUpdate. */
    void e(k_2 info);
}

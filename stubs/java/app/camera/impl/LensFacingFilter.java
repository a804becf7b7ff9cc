// Stand-in for CameraX LensFacingCameraFilter (plain).
package app.camera.impl;

public class LensFacingFilter {
    public final int lensFacing;

    public LensFacingFilter(int lensFacing) {
        this.lensFacing = lensFacing;
    }
}

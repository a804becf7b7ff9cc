// Stand-in for CameraX SurfaceEdge: an output whose transformation follows the camera (plain).
package processing;

public class OutputSurface {
    public int rotationDegrees;
    public int targetRotation = -1;

    /** setRotationDegrees; -1 keeps the target rotation. */
    public void updateRotation(int rotationDegrees, int targetRotation) {
        this.rotationDegrees = rotationDegrees;
        if (targetRotation != -1) {
            this.targetRotation = targetRotation;
        }
    }
}

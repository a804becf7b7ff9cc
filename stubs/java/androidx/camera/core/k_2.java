// Stand-in for CameraX TransformationInfo (k_2 is its shrunk name; plain).
package androidx.camera.core;

public class k_2 {
    /** The rotation in degrees. */
    public int b;
}

// Stand-in for a CameraX config holder (D_2 is its shrunk name; plain).
package androidx.camera.core;

public class D_2 {
    public static final B_2 r = new B_2();
}

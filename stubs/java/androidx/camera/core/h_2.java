// Stand-in for CameraX StreamSpec (h_2 is its shrunk name; plain).
package androidx.camera.core;

public class h_2 {
    /** The resolution. */
    public Object a;
}

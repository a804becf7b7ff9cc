// Stand-in for CameraX SafeCloseImageReaderProxy (U_2 is its shrunk name; plain).
package androidx.camera.core;

public class U_2 {
    /** The lock. */
    public final Object a = new Object();
    /** The images out. */
    public int c;

    /** onImageAvailable. */
    public void h(Object source) {
    }
}

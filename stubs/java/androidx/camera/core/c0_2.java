// Stand-in for CameraX SafeCloseImageReaderProxy as the capture pipeline holds it (c0_2 is its shrunk name; plain).
package androidx.camera.core;

public class c0_2 {
    /** The lock. */
    public final Object a = new Object();
    /** The images out. */
    public int b;
    /** The reader. */
    public Reader d = new Reader();

    /** Stand-in for the wrapped ImageReaderProxy: i() is its max image count. */
    public static class Reader {
        public int i() {
            return 0;
        }
    }
}

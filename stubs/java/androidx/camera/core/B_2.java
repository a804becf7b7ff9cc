// Stand-in for a CameraX config class (B_2 is its shrunk name; plain).
package androidx.camera.core;

public class B_2 {
}

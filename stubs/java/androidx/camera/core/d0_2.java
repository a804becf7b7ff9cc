// Stand-in for CameraX ImageProxy as the analyzer gets it (d0_2 is its shrunk name; plain).
package androidx.camera.core;

public class d0_2 {
}

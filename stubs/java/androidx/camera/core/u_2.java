// Stand-in for a CameraX capture-pipeline class (u_2 is its shrunk name; plain).
package androidx.camera.core;

public class u_2 {
}

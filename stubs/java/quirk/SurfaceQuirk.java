// Stand-in for a CameraX surface quirk (reached only from library code).
package quirk;

public interface SurfaceQuirk extends Quirk {
}

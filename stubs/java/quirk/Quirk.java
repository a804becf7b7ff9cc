// Stand-in for CameraX Quirk (reached only from library code).
package quirk;

public interface Quirk {
}

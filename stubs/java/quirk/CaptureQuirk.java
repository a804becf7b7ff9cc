// Stand-in for a CameraX capture-session quirk (reached only from library code).
package quirk;

public interface CaptureQuirk extends Quirk {
}

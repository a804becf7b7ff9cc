// Stand-in for a CameraX flash/torch step of a still capture pipeline and its settings (plain).
package app.camera;

public class CaptureTask {
    /** ImageCapture's flash mode for the step. */
    public static int captureMode = 0;
    /** How long to wait for the 3A result, in nanoseconds. */
    public static long waitTimeout = 3_000_000_000L;
}

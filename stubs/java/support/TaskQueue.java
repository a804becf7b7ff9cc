// Stand-in for a CameraX sequential executor handed to camera controls (reached only from library code).
package support;

public class TaskQueue {
}

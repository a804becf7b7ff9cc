// Stand-in for a CameraX wait until the repeating request starts (plain: the camera is a device).
package requests;

import completer.ResultCompleter;

public class RepeatingRequestWaiter {
    public ResultCompleter completer;
}

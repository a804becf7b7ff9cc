// Stand-in for the CameraX capture-result wait with a timeout (plain: the camera is a device, so no
// result comes).
package app.camera;

import completer.ResultCompleter;

public class ResultWaiter {
    public final long timeout;
    public final ResultChecker checker;
    public ResultCompleter completer;

    public ResultWaiter(long timeout, ResultChecker checker) {
        this.timeout = timeout;
        this.checker = checker;
    }
}

// Stand-in for CameraX SurfaceOutputImpl: its close future's completer (plain).
package processing;

import completer.ResultCompleter;

public class SurfaceOutputHandle {
    public ResultCompleter closeCompleter;

    /** Closes the output: its close future completes. */
    public void close() {
        if (closeCompleter != null) {
            closeCompleter.set(null);
        }
    }
}

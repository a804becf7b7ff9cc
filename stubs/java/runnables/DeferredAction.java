// Stand-in for a CameraX session update run on the session executor (plain: the camera is a device,
// so the update completes at once).
package runnables;

import app.camera.ControlSession;

import completer.ResultCompleter;

public class DeferredAction implements Runnable {
    public final ControlSession session;
    public final int kind;
    public final ResultCompleter completer;

    public DeferredAction(ControlSession session, int kind, ResultCompleter completer) {
        this.session = session;
        this.kind = kind;
        this.completer = completer;
    }

    @Override
    public void run() {
        completer.set(null);
    }
}

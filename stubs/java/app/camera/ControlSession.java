// Stand-in for CameraX Camera2CameraControlImpl: its executor and the capture-result callbacks
// registered with it (plain: the camera is a device).
package app.camera;

import futures.CompletionCallback;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ControlSession {
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final CallbackRegistry callbackRegistry = new CallbackRegistry();

    /** The callbacks that hear of each capture result. */
    public static class CallbackRegistry {
        public final Set<CompletionCallback> callbacks = new CopyOnWriteArraySet<>();
    }
}

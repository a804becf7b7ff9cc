/*
 * Serves three separate roles through shared fields, chosen by which constructor runs. In exposure
 * state for a ControlSession, headers holds the ExposureState and tag the pending completer. In a
 * JSON request, headers is the header map and body the encoded text. In a stream-state observer,
 * headers is the observed holder and body the last state. setCancelled casts the fields for the
 * first role and updateStreamState for the third, so each may only be called on instances built
 * that way.
 */
package app.camera;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import capture.CaptureCamera;
import characteristics.CameraTraits;
import app.util.ArgUtil;
import completer.ResultCompleter;
import futures.CompletionCallback;
import streams.StreamState;
import streams.StreamView;
import support.InputValidator;
import support.TaskQueue;

public class HttpRequest {
    public final Object owner;
    public final Object headers;
    public Object body;
    public Object tag;
    public boolean cancelled = false;
    public CompletionCallback callback;

    /**
     * Starts with a fresh ExposureState at index 0 and stores the task queue in body.
     */
    public HttpRequest(ControlSession owner, CameraTraits traits, TaskQueue queue) {
        this.owner = owner;
        ExposureState state = new ExposureState();
        state.lock = new Object();
        state.characteristics = traits;
        state.index = 0;
        this.headers = state;
        body = queue;
    }

    // Builds a JSON request; the body stays empty when there are no parameters or they cannot be encoded.
    public HttpRequest(String owner, Map headers, Map params, String tag) {
        this.owner = owner;
        // A null map is replaced with a new HashMap; a caller's map is used as is and gets the two
        // headers below added to it.
        this.headers = headers == null ? new HashMap<>() : headers;
        JSONObject json = new JSONObject();
        String body = "";
        if (params != null) {
            try {
                for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                    json.put((String) entry.getKey(), entry.getValue());
                }
                body = json.toString();
            } catch (Exception e) {
                body = "";
            }
        }

        this.body = body;
        this.tag = tag;
        Map requestHeaders = (Map) this.headers;
        // Map.put overwrites any caller-supplied Content-Type or Connection value.
        requestHeaders.put("Content-Type", "application/json");
        requestHeaders.put("Connection", "close");
    }

    public HttpRequest(CaptureCamera owner, androidx.lifecycle.z_2 headers, StreamView tag) {
        this.owner = owner;
        this.headers = headers;
        this.tag = tag;

        synchronized (this) {
            // The initial state is read from the holder under this object's lock, the same lock
            // updateStreamState uses.
            body = (StreamState) headers.d();
        }
    }

    public final void setCancelled(boolean cancelled) {
        // A repeated value does nothing, and setting true only records the flag. Clearing it
        // resets the index to 0 under the state lock, cancels any pending completer and
        // unregisters the callback from the session.
        if (cancelled == this.cancelled) {
            return;
        }

        this.cancelled = cancelled;
        if (cancelled) {
            return;
        }

        ExposureState state = (ExposureState) this.headers;
        synchronized (state.lock) {
            state.index = 0;
        }

        ResultCompleter pending = (ResultCompleter) this.tag;
        if (pending != null) {
            ArgUtil.cancel("Cancelled by another setExposureCompensationIndex()", pending);
            this.tag = null;
        }

        ExposureCallback registered = (ExposureCallback) this.callback;
        if (registered != null) {
            ((Set) ((ControlSession) this.owner).callbackRegistry.callbacks).remove(registered);
            this.callback = null;
        }
    }

    public final void updateStreamState(StreamState state) {
        synchronized (this) {
            // An equal state returns without notifying. The field is swapped under the lock, but
            // the holder is updated outside it.
            if (((StreamState) this.body).equals(state)) {
                return;
            }

            body = state;
        }

        InputValidator.debug("StreamStateObserver", "Update Preview stream state to " + state);
        ((androidx.lifecycle.z_2) this.headers).k(state);
    }
}

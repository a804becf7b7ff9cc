package app.camera;

import android.util.Log;

import app.auth.ErrorCallback;
import app.auth.ResultSink;
import app.auth.TaskRunner;
import app.auth.ValueSource;

/**
 * TaskRunner's unit of work (kind 13): computes the value on the worker thread and hands it, or
 * the failure, to the main thread. A null sink or error callback means nobody listens.
 */
public final class ResultTask implements Runnable {
    public final ValueSource source;
    public final ResultSink sink;
    public final ErrorCallback errorCallback;
    public final int kind;

    public ResultTask(ValueSource source, ResultSink sink, ErrorCallback errorCallback, int kind) {
        this.source = source;
        this.sink = sink;
        this.errorCallback = errorCallback;
        this.kind = kind;
    }

    @Override
    public void run() {
        final Object value;
        try {
            value = source.compute();
        } catch (Exception e) {
            Log.e("ResultTask", "background work failed", e);
            if (errorCallback != null) {
                TaskRunner.MAIN_HANDLER.post(() -> errorCallback.onFailure(e));
            }
            return;
        }
        if (sink != null) {
            TaskRunner.MAIN_HANDLER.post(() -> sink.onSuccess(value));
        }
    }
}

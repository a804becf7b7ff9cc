// Stand-in for the operator SDKs' HTTP engine (its common http layer; served by no registry).
package engine;

import com.cmic.tyrz_android_common.http.HttpCallback;
import com.cmic.tyrz_android_common.http.RequestTask;
import com.cmic.tyrz_android_common.utils.ThreadUtils;

import java.util.Map;

import app.camera.HttpRequest;

/**
 * Sends an HttpRequest built by HttpRequest(url, headers, params, method) on a work thread and
 * tells the callback. kind is kept as given.
 */
public final class HttpEngine {
    public final int kind;

    public HttpEngine(int kind) {
        this.kind = kind;
    }

    public void execute(final HttpRequest request, final HttpCallback callback) {
        ThreadUtils.executeSubThread(() -> RequestTask.send((String) request.owner, (String) request.tag,
                (Map) request.headers, (String) request.body, callback));
    }
}

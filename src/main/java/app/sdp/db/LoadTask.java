/*
 * Runs a CertLoader as a job. compute chooses which certificate lists to load from authMode and
 * returns the loader's certs. onSuccess hands that list to the loader's callback.
 */
package app.sdp.db;

import app.auth.ResultSink;
import app.auth.ValueSource;

import java.util.ArrayList;

public final class LoadTask implements ResultSink, ValueSource {
    public final CertLoader loader;

    public LoadTask(CertLoader certLoader) {
        this.loader = certLoader;
    }

    /**
     * The list is forwarded only when the CertLoader was given a callback; otherwise it is
     * dropped.
     */
    @Override
    public final void onSuccess(Object obj) {
        ArrayList list = (ArrayList) obj;
        ResultCallback resultCallback = this.loader.callback;
        if (resultCallback != null) {
            resultCallback.onListLoaded(list);
        }
    }

    /**
     * Mode 1 loads client certificates only, and mode 2 loads server certificates only. Any other
     * mode runs both loads, but loadServerCerts replaces certs, so only the server list is
     * returned.
     */
    @Override
    public final Object compute() {
        CertLoader certLoader = this.loader;
        int mode = certLoader.authMode;
        if (mode == 1) {
            certLoader.loadClientCerts();
        } else {
            if (mode != 2) {
                certLoader.loadClientCerts();
            }
            certLoader.loadServerCerts();
        }
        return certLoader.certs;
    }
}

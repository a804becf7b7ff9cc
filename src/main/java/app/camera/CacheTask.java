package app.camera;

import android.util.Log;

import app.auth.CertManager;
import app.auth.ResultListener;
import app.auth.TaskRunner;

import com.elnerel.etrust.sdk.LVSDPService;

/**
 * CertManager.cacheCertificates' worker: copies the certificates of the external keys into the
 * app's certificate folders (after a SIM-key certificate was registered, the SIM key's too), then
 * tells the listener with code 1 that the lists can be reloaded.
 */
public final class CacheTask implements Runnable {
    public final CertManager manager;
    public final boolean afterRegister;
    public final ResultListener listener;

    public CacheTask(CertManager manager, boolean afterRegister, ResultListener listener) {
        this.manager = manager;
        this.afterRegister = afterRegister;
        this.listener = listener;
    }

    @Override
    public void run() {
        try {
            LVSDPService.getInstance().cacheAllExternalCerts();
            if (afterRegister) {
                LVSDPService.getInstance().cacheSimkeyCerts();
            }
        } catch (RuntimeException e) {
            Log.e("k", "cache external certificates failed", e);
        }
        TaskRunner.MAIN_HANDLER.post(() -> manager.notifyCallback(listener, 1));
    }
}

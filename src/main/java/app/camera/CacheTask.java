package app.camera;

import android.util.Log;

import com.elnerel.etrust.sdk.LVSDPService;

import app.auth.CertManager;
import app.auth.ResultListener;
import app.auth.TaskRunner;

/**
 * Caches the certificates of the external keys (SD key, SIM key) in the engine, then tells the
 * waiting screen on the main thread (code 1: done) so it reloads its list.
 */
public final class CacheTask implements Runnable {
    public final CertManager manager;
    public final boolean firstLogin;
    public final ResultListener callback;

    public CacheTask(CertManager manager, boolean firstLogin, ResultListener callback) {
        this.manager = manager;
        this.firstLogin = firstLogin;
        this.callback = callback;
    }

    @Override
    public void run() {
        Log.i("k", "cache external certificates, first login: " + firstLogin);
        LVSDPService.getInstance().cacheAllExternalCerts();
        TaskRunner.MAIN_HANDLER.post(() -> manager.notifyCallback(callback, 1));
    }
}

/*
 * Loads certificate rows from SdpDatabase into the certs field. Each load opens its own
 * SdpDatabase on the application context and closes it in finally, even if the query throws. Each
 * call replaces certs rather than adding to it. LoadTask reads callback and authMode, chooses
 * which loads to run and delivers certs.
 */
package app.sdp.db;

import com.elnerel.etrust.logic.TrustAccessApp;

import java.util.ArrayList;

public final class CertLoader {
    public ArrayList certs;
    public final ResultCallback callback;
    public final int authMode;

    public CertLoader(ResultCallback resultCallback, int authMode) {
        this.callback = resultCallback;
        this.authMode = authMode;
    }

    public final void loadServerCerts() {
        SdpDatabase sdpDatabase = null;
        try {
            sdpDatabase = new SdpDatabase(TrustAccessApp.appContext);
            sdpDatabase.openDatabase();
            this.certs = sdpDatabase.getServerCerts();
        } finally {
            if (sdpDatabase != null) {
                sdpDatabase.close();
            }
        }
    }

    public final void loadClientCerts() {
        SdpDatabase sdpDatabase = null;
        try {
            sdpDatabase = new SdpDatabase(TrustAccessApp.appContext);
            sdpDatabase.openDatabase();
            this.certs = sdpDatabase.getClientCerts();
        } finally {
            if (sdpDatabase != null) {
                sdpDatabase.close();
            }
        }
    }
}

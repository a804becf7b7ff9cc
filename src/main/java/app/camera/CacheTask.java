package app.camera;

import android.util.Log;

import com.elnerel.etrust.logic.TrustAccessApp;
import com.elnerel.etrust.sdk.LVSDPService;

import app.auth.CertManager;
import app.auth.ResultListener;
import app.auth.TaskRunner;
import app.jalvelin.CredentialHelper;
import app.sdk.KeyType;
import app.sdp.db.SdpDatabase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * Caches the certificates of the external keys (SD key, SIM key): empties the key folders, has the
 * engine copy the certificates of the inserted keys into them (the SIM key's alone after a SIM-key
 * registration), records each one in the certificate table under its key type, then tells the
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
        LVSDPService service = LVSDPService.getInstance();
        CertManager.deleteRecursively(new File(CredentialHelper.simkeyPath));
        if (firstLogin) {
            service.cacheSimkeyCerts();
        } else {
            CertManager.deleteRecursively(new File(CredentialHelper.externalCertsPath));
            service.cacheAllExternalCerts();
        }
        SdpDatabase db = new SdpDatabase(TrustAccessApp.appContext);
        db.openDatabase();
        try {
            db.database.delete("sdp_cert_table", "cert_type>=?",
                    new String[] {String.valueOf(KeyType.EXTERNAL_RSA_ENC.ordinal())});
            SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
            String[] dirs = {CredentialHelper.externalRsaPath, CredentialHelper.externalSm2Path,
                    CredentialHelper.simkeyRsaPath, CredentialHelper.simkeySm2Path};
            for (String dir : dirs) {
                File[] files = new File(dir).listFiles();
                if (files == null) {
                    continue;
                }
                Arrays.sort(files);
                for (File file : files) {
                    KeyType type = keyType(file.getName());
                    byte[] serial = new byte[256];
                    byte[] issuer = new byte[256];
                    long[] serialLen = new long[1];
                    long[] issuerLen = new long[1];
                    long[] notBefore = new long[1];
                    long[] notAfter = new long[1];
                    if (type == null || service.getCertInfoByCertPath(file.getAbsolutePath(), serial, serialLen, issuer,
                            issuerLen, notBefore, notAfter) != 0) {
                        Log.w("k", "not a key certificate: " + file);
                        continue;
                    }
                    String validity = format.format(new Date(notBefore[0] * 1000L)) + "-"
                            + format.format(new Date(notAfter[0] * 1000L));
                    db.addCertificate(file.getName(), new String(serial, 0, (int) serialLen[0]),
                            new String(issuer, 0, (int) issuerLen[0]), validity, type, "");
                }
            }
        } finally {
            db.close();
        }
        TaskRunner.MAIN_HANDLER.post(() -> manager.notifyCallback(callback, 1));
    }

    /** The key type a cached file's name gives (<Prefix>_<SM2|RSA>_<SIGN|ENC>_<app>_<container>), or null. */
    private static KeyType keyType(String name) {
        boolean sign = name.contains("_SIGN_");
        if (!sign && !name.contains("_ENC_")) {
            return null;
        }
        switch (CertManager.getCertType(name)) {
            case 3:
                return sign ? KeyType.EXTERNAL_SIMKEY_SIGN : KeyType.EXTERNAL_SIMKEY_ENC;
            case 2:
                if (name.contains("_RSA_")) {
                    return sign ? KeyType.EXTERNAL_RSA_SIGN : KeyType.EXTERNAL_RSA_ENC;
                }
                return sign ? KeyType.EXTERNAL_SM2_SIGN : KeyType.EXTERNAL_SM2_ENC;
            default:
                return sign ? KeyType.EXTERNAL_SANSEC_MOBILESHIELD_SIGN : KeyType.EXTERNAL_SANSEC_MOBILESHIELD_ENC;
        }
    }
}

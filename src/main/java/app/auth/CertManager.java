/*
 * Coordinates external-key certificate work around a lazily created singleton that holds the
 * registered ResultListener and the current auth type in state. The verify methods record state
 * and hand a value source, a result sink and an error callback to TaskRunner. KeyCheckCallback,
 * PinVerifyTask and ResultCallback read state back and report integer codes through
 * notifyCallback. Static helpers check certificate files on disk, empty directories and classify
 * certificate names.
 */
package app.auth;

import android.content.Context;
import android.util.Log;

import app.camera.AuthTypeMapper;
import app.camera.CacheTask;
import app.jalvelin.CredentialHelper;
import app.util.ArgUtil;

import com.elnerel.etrust.logic.TrustAccessApp;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class CertManager {

  public static CertManager instance;
  public ResultListener callback;
  /**
   * Auth type recorded by the latest startKeyVerify or startPinVerify; KeyCheckCallback and
   * PinVerifyTask map it to choose between the SD key and the SIM key.
   */
  public int state;

  /**
   * Mapped key type 0 uses the external directory with the SansecCert_ prefix, 1 uses the external
   * directory with SDKeyCert_, 2 uses the simkey directory with SimKeyCert_, and any other type
   * returns false. For SM2 both the SIGN and the ENC file must exist and isSign is ignored; for
   * RSA only the file chosen by isSign is checked. For example, type 1, RSA, sign, certType 2,
   * index 0 checks a file named SDKeyCert_RSA_SIGN_2_0.
   */
  public static boolean certExists(int authType, boolean isSM2, boolean isSign, int certType, int index) {
    int keyType = AuthTypeMapper.mapAuthNameToType(authType);
    StringBuilder builder;
    String certPrefix;
    if (keyType != 0) {
      if (keyType != 1) {
        if (keyType != 2) {
          return false;
        }
        String dir = isSM2 ? CredentialHelper.simkeySm2Path : CredentialHelper.simkeyRsaPath;
        builder = new StringBuilder();
        builder.append(dir);
        certPrefix = "SimKeyCert_";
      } else {
        String dir = isSM2 ? CredentialHelper.externalSm2Path : CredentialHelper.externalRsaPath;
        builder = new StringBuilder();
        builder.append(dir);
        certPrefix = "SDKeyCert_";
      }
    } else {
      String dir = isSM2 ? CredentialHelper.externalSm2Path : CredentialHelper.externalRsaPath;
      builder = new StringBuilder();
      builder.append(dir);
      certPrefix = "SansecCert_";
    }
    String path = ArgUtil.concat(builder, File.separator, certPrefix);
    String alias;
    if (isSM2) {
      alias = path + "SM2_SIGN_" + certType + "_" + index;
      if (!new File(alias).exists()) {
        return false;
      }
      path = path + "SM2_ENC_";
    } else {
      path = path + (isSign ? "RSA_SIGN_" : "RSA_ENC_");
    }
    alias = path + certType + "_" + index;
    return new File(alias).exists();
  }

  /**
   * Empties the directory depth-first: each subdirectory is cleared and then deleted, plain files
   * are deleted, and the directory itself is kept. A missing directory is created instead.
   * File.delete reports failure by returning false, so the log lines run only when an exception is
   * thrown.
   */
  public static void deleteRecursively(File directory) {
    if (!directory.exists()) {
      directory.mkdirs();
    } else {
      File[] files = directory.listFiles();
      if (files != null) {
        for (File file : files) {
          if (file.isDirectory()) {
            deleteRecursively(file);
            try {
              file.delete();
            } catch (Exception e) {
              Log.e("k", "delete file failed:" + file.getAbsolutePath());
            }
          } else {
            try {
              file.delete();
            } catch (Exception e) {
              Log.e("k", "delete file failed:" + file.getAbsolutePath());
            }
          }
        }
      }
    }
  }

  /**
   * Matches only the start of the string: SansecCert gives 1, SDKeyCert gives 2 and SimKeyCert
   * gives 3, while null or any other start also gives 1, including a full path with a directory in
   * front.
   */
  public static int getCertType(String certFilePathAndSerial) {

    if (certFilePathAndSerial == null)
      return 1;
    if (certFilePathAndSerial.startsWith("SansecCert")) {
      return 1;
    } else if (certFilePathAndSerial.startsWith("SDKeyCert")) {
      return 2;
    } else if (certFilePathAndSerial.startsWith("SimKeyCert")) {
      return 3;
    } else {
      return 1;
    }
  }

  public static CertManager getInstance() {
    if (instance == null) {
      CertManager manager = new CertManager();
      manager.callback = null;
      instance = manager;
    }
    return instance;
  }

  /**
   * Runs CacheTask on a new single-thread executor only when the app context is a TrustAccessApp
   * with sdkReady set; otherwise it logs and returns without calling cb. Calling shutdown right
   * after submit lets the queued task finish and then releases the thread.
   */
  public final void cacheCertificates(ResultListener cb, boolean isFirstLogin) {
    Context context = TrustAccessApp.appContext;
    if (!(context instanceof TrustAccessApp) || !((TrustAccessApp) context).sdkReady) {
      Log.w("k", "Skip caching external certificates before SDK initialization");
    } else {
      ExecutorService executor = Executors.newFixedThreadPool(1);
      executor.submit(new CacheTask(this, isFirstLogin, cb));
      executor.shutdown();
    }
  }

  /**
   * Results go to ResultCallback mode 1, which maps key presence to codes 3, 4 or 5, and failures
   * go to KeyCheckCallback type 4, which reports code 3.
   */
  public final void startKeyVerify(int authType, boolean shouldDeleteCert) {
    synchronized (this) {
      state = authType;
      TaskRunner.submit(new KeyCheckCallback(this, 3), new ResultCallback(this, shouldDeleteCert, 1), new KeyCheckCallback(this, 4));
    }
  }

  /**
   * Results go to ResultCallback mode 0 and failures go to KeyCheckCallback type 2, which reports
   * code 11; certType is used as the key index for the PIN check.
   */
  public final void startPinVerify(int authType, int certType, String pin, boolean shouldDeleteCert) {
    synchronized (this) {
      state = authType;
      TaskRunner.submit(new PinVerifyTask(this, pin, certType), new ResultCallback(this, shouldDeleteCert, 0), new KeyCheckCallback(this, 2));
    }
  }

  /**
   * A null listener is skipped silently; otherwise the code is delivered on whichever thread calls
   * this method.
   */
  public final void notifyCallback(ResultListener result, int code) {
    if (result != null) {
      Log.i("k", "finish and call the callback:" + result.getClass().getCanonicalName());
      result.onResult(code);
    }
  }

  /**
   * Replaces any earlier listener; passing null clears it, and later codes are then dropped by
   * notifyCallback.
   */
  public final void registerCallback(ResultListener callback) {
    if (callback != null) {
      Log.i("k", "register callback:" + callback.getClass().getSimpleName());
    }
    this.callback = callback;
  }
}

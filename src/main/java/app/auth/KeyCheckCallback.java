/*
 * Serves three roles: as a ValueSource it asks LVSDPService whether the external key exists, as a
 * ResultSink it reports code 16, and as an ErrorCallback it logs and reports a code chosen by
 * type. Every code goes to the listener registered on the shared CertManager.
 */
package app.auth;

import android.util.Log;

import app.camera.AuthTypeMapper;

import com.elnerel.etrust.sdk.LVSDPService;

public final class KeyCheckCallback implements ValueSource, ResultSink, ErrorCallback {

  public final CertManager manager;
  public final int type;

  public KeyCheckCallback(CertManager manager, int type) {
    this.type = type;
    this.manager = manager;
  }

  @Override
  public final void onSuccess(Object result) {
    manager.notifyCallback(manager.callback, 16);
  }

  @Override
  public final void onFailure(Exception error) {
    CertManager manager = this.manager;
    switch (this.type) {
      // Failure codes by type: 1 gives 16, 2 gives 11, and any other type, including the 4 used by
      // startKeyVerify, gives 3.
      case 1:
        Log.e("k", "Delete SimKey cert failed", error);
        manager.notifyCallback(manager.callback, 16);
        break;
      case 2:
        Log.e("k", "PIN verification failed", error);
        manager.notifyCallback(manager.callback, 11);
        break;
      default:
        Log.e("k", "External key check failed", error);
        manager.notifyCallback(manager.callback, 3);
        break;
    }
  }

  @Override
  public final Object compute() {
    CertManager manager = this.manager;
    int keyType = AuthTypeMapper.mapAuthNameToType(manager.state);
    // Auth types that map to 2 check the SIM key; every other mapped value, including 0 and 1,
    // checks the SD key.
    return LVSDPService.getInstance().checkExternalKeyExist(keyType != 2 ? "externalkeytype_sdkey" : "externalkeytype_simkey");
  }
}

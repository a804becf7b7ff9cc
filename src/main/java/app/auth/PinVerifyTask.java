/*
 * Produces the PIN check result: while holding the manager's monitor, it asks LVSDPService to
 * verify the PIN for keyIndex on the SIM key when the auth type maps to 2, and on the SD key
 * otherwise. CertManager.startPinVerify pairs it with ResultCallback mode 0.
 */
package app.auth;

import app.camera.AuthTypeMapper;

import com.elnerel.etrust.sdk.LVSDPService;

public final class PinVerifyTask implements ValueSource {

  public final CertManager manager;

  public final String pin;

  public final int keyIndex;

  public PinVerifyTask(CertManager manager, String pin, int keyIndex) {
    this.manager = manager;
    this.pin = pin;
    this.keyIndex = keyIndex;
  }

  @Override
  public final Object compute() {
    CertManager manager = this.manager;
    // Locking the manager keeps state from being replaced by a concurrent startKeyVerify or
    // startPinVerify while the key type is mapped and the service call runs.
    synchronized (manager) {
      return LVSDPService.getInstance().verifyKeyPin(this.pin, this.keyIndex, AuthTypeMapper.mapAuthNameToType(manager.state) != 2 ? "externalkeytype_sdkey" : "externalkeytype_simkey");
    }
  }
}

/*
 * Reacts to any broadcast by running certificate caching again, using the listener registered on
 * the CertManager singleton, as a non-first-login pass.
 */
package app.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class CertCacheReceiver extends BroadcastReceiver {
  @Override
  public final void onReceive(Context context, Intent intent) {
    CertManager manager = CertManager.getInstance();
    manager.cacheCertificates(manager.callback, false);
  }
}

/*
 * Receives the integer status codes that CertManager delivers through notifyCallback.
 */
package app.auth;

public interface ResultListener {
  void onResult(int result);
}

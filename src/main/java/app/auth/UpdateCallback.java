/*
 * Progress hooks for the APK update flow; ApkUpdater calls onStart, onError and onSuccess.
 */
package app.auth;

public interface UpdateCallback {

  void onStart();

  void onError();

  void onSuccess();

  void onCancel();
}

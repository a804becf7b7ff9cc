package countdown;

import app.countdown.AuthCallback;

/**
 * The countdown callback under the name ActionDispatcher implements; it is AuthCallback.
 */
public interface CountdownCallback extends AuthCallback {
}

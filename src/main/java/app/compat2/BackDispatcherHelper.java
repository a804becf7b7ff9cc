/*
 * Static helpers around the platform back-dispatch API: fetch an activity's dispatcher, wrap a
 * listener and register it, or unregister a callback. Both dispatcher parameters are typed Object
 * and cast, so anything that is not an OnBackInvokedDispatcher fails with ClassCastException.
 */
package app.compat2;

import android.app.Activity;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import androidx.activity.o_2;
import androidx.activity.u_2;

import java.util.Objects;

public abstract class BackDispatcherHelper {
    public static OnBackInvokedDispatcher getBackDispatcher(Activity activity) {
        return activity.getOnBackInvokedDispatcher();
    }

    public static OnBackInvokedCallback registerBackCallback(Object dispatcher, BackInvokedListener callback) {
        // A null listener fails here before anything is registered.
        Objects.requireNonNull(callback);
        u_2 platformCallback = new u_2(1, callback);
        o_2.k((OnBackInvokedDispatcher) dispatcher, platformCallback);
        return platformCallback;
    }

    public static void unregisterBackCallback(Object dispatcher, Object callback) {
        OnBackInvokedCallback platformCallback = o_2.d(callback);
        ((OnBackInvokedDispatcher) dispatcher).unregisterOnBackInvokedCallback(platformCallback);
    }
}

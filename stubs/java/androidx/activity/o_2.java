// Stand-in for AndroidX's API-level outline helpers (o_2 is their shrunk name): platform calls of newer APIs.
package androidx.activity;

import android.location.Geocoder;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public final class o_2 {
    private o_2() {
    }

    /** registerOnBackInvokedCallback at the default priority. */
    public static void k(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }

    public static OnBackInvokedCallback d(Object callback) {
        return (OnBackInvokedCallback) callback;
    }

    /** getFromLocation with one result, answered through the listener. */
    public static void i(Geocoder geocoder, double latitude, double longitude, Geocoder.GeocodeListener listener) {
        geocoder.getFromLocation(latitude, longitude, 1, listener);
    }
}

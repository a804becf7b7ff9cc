// Stand-in for AndroidX OnBackPressedDispatcher: the last enabled callback added handles a back press.
package androidx.activity;

import android.app.Activity;

import java.util.ArrayList;

public class OnBackPressedDispatcher {
    private final Activity host;
    private final ArrayList<OnBackPressedCallback> callbacks = new ArrayList<>();

    public OnBackPressedDispatcher(Activity host) {
        this.host = host;
    }

    /** addCallback(owner, callback). */
    public final void a(Object owner, OnBackPressedCallback callback) {
        callbacks.add(callback);
    }

    /** Runs the last enabled callback; false when none handled the press. */
    public final boolean dispatch() {
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            OnBackPressedCallback callback = callbacks.get(i);
            if (callback.isEnabled()) {
                callback.handleOnBackPressed();
                return true;
            }
        }
        return false;
    }

    /** onBackPressed: the callbacks first, else the activity finishes. */
    public final void onBackPressed() {
        if (!dispatch()) {
            host.finish();
        }
    }
}

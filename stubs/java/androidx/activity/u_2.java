// Stand-in for AndroidX's platform back callback (u_2 is its shrunk name): hands a back gesture to the listener.
package androidx.activity;

import android.window.OnBackInvokedCallback;

import app.compat2.BackInvokedListener;

public final class u_2 implements OnBackInvokedCallback {
    public final int kind;
    public final BackInvokedListener listener;

    public u_2(int kind, BackInvokedListener listener) {
        this.kind = kind;
        this.listener = listener;
    }

    @Override
    public void onBackInvoked() {
        listener.onBackInvoked();
    }
}

package androidx.fragment.app;

import android.app.Activity;

import androidx.activity.OnBackPressedCallback;

/**
 * The app's back-press handler (shrunk name). Kind 1 is MainActivity's: back keeps the logged-in
 * session and its tunnels running and only sends the task to the background.
 */
public final class L_2 extends OnBackPressedCallback {
    public final Object owner;
    public final int kind;

    public L_2(Object owner, boolean enabled, int kind) {
        super(enabled);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void handleOnBackPressed() {
        switch (kind) {
            case 1:
                ((Activity) owner).moveTaskToBack(true);
                break;
            default:
                ((Activity) owner).finish();
                break;
        }
    }
}

package androidx.fragment.app;

import android.graphics.Bitmap;

import app.auth.ui.AuthSettingsFragment;

/**
 * The app's UI-thread runnable (shrunk name). Kind 8 is posted by UiTaskRunnable once the login QR
 * code is drawn: it shows the bitmap (null when encoding failed, which clears the image) in the QR
 * tab of AuthSettingsFragment.
 */
public final class c_2 implements Runnable {
    public final Object owner;
    public final int kind;
    public final Object value;

    public c_2(Object owner, int kind, Object value) {
        this.owner = owner;
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void run() {
        switch (kind) {
            default:
                ((AuthSettingsFragment) owner).qrCodeImage.setImageBitmap((Bitmap) value);
                break;
        }
    }
}

package util;

import android.graphics.Bitmap;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.elnerel.etrust.R;
import com.elnerel.etrust.ui.zxinglite.ScanQrCodeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

/**
 * Kind 12 (on the UI thread): focuses the address input and shows the keyboard for it.
 * Kind 14 (on a worker thread): reads the QR code of a picked image; on the scan screen's thread
 * the text goes to its callback and the screen closes, or a toast says nothing was found.
 */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object arg;

    public IndexedRunnable(EditText input, InputMethodManager manager, int kind) {
        this.kind = kind;
        this.owner = input;
        this.arg = manager;
    }

    public IndexedRunnable(Object owner, int kind, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override
    public void run() {
        switch (kind) {
            case 12: {
                EditText input = (EditText) owner;
                input.requestFocus();
                ((InputMethodManager) arg).showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
                return;
            }
            default: {
                final ScanQrCodeActivity activity = (ScanQrCodeActivity) owner;
                final String text = decode((Bitmap) arg);
                activity.runOnUiThread(() -> {
                    if (text == null) {
                        Toast.makeText(activity, R.string.helpers_qr_not_found, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (ScanQrCodeActivity.callback != null) {
                        ScanQrCodeActivity.callback.onResult(text);
                    }
                    activity.finish();
                });
            }
        }
    }

    /** The text of the QR code in bitmap, or null. */
    public static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            return new QRCodeReader().decode(binary).getText();
        } catch (Exception e) {
            return null;
        }
    }
}

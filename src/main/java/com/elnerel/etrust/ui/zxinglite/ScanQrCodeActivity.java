/*
 * Runs a QR scan screen on top of BaseScanActivity and hands it a result callback through a static
 * field. start stores the callback and then launches this activity with request code 45057, so the
 * callback must be set before launch. A picked image comes back under 45058 and is decoded into a
 * Bitmap that is passed to a background thread. Every other request code, and all permission
 * results, go to the ActivityResultDispatcher singleton. onDestroy clears the static callback.
 */
package com.elnerel.etrust.ui.zxinglite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.elnerel.etrust.R;
import dispatch.ActivityResultDispatcher;

import app.qrscan.ResultCallback;
import app.qrscan.ScanActivityClickListener;

import scanner.BaseScanActivity;

import util.IndexedRunnable;

public class ScanQrCodeActivity extends BaseScanActivity {
    /**
     * The field is static, so a later start replaces it, and onDestroy resets it to null.
     */
    public static ResultCallback callback;
    public LinearLayout actionLayout;
    public ImageView actionImage;

    public static void start(FragmentActivity activity, ResultCallback resultCallback) {
        callback = resultCallback;
        try {
            // Any launch failure is printed and swallowed, and the callback stays stored.
            activity.startActivityForResult(new Intent().setClass(activity, ScanQrCodeActivity.class), 45057);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // Only 45058 is handled here, and only with RESULT_OK. A cancelled pick is dropped.
        if (i == 45058) {
            if (i2 == RESULT_OK) {
                // The picked image is handled on a background thread.
                try {
                    // The whole image is decoded here on the calling thread, before the background
                    // thread starts. Any failure, such as missing intent data, is printed and the
                    // result is dropped.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), intent.getData());
                    new Thread(new IndexedRunnable(this, 14, bitmap)).start();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            return;
        }
        // Only the request code is forwarded; the result code and the intent are not passed on.
        ActivityResultDispatcher.getInstance().onActivityResult(i);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.actionLayout = (LinearLayout) findViewById(R.id.scan_back_layout);
        this.actionImage = (ImageView) findViewById(R.id.scan_album_button);
        this.actionLayout.setOnClickListener(new ScanActivityClickListener(this, 0));
        this.actionImage.setOnClickListener(new ScanActivityClickListener(this, 1));
    }

    @Override
    public final void onDestroy() {
        // The image resource is cleared and the callback released before super.onDestroy runs.
        this.actionImage.setImageResource(0);
        callback = null;
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        ActivityResultDispatcher.getInstance().onRequestPermissionsResult(i, strArr, iArr);
    }
}

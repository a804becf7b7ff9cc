/*
 * Decodes an image file off the main thread. When decoding succeeds, it posts an ImageDisplayTask
 * carrying the bitmap to the main looper, so the view work runs on the UI thread. A failed decode
 * is only logged.
 */
package com.cmic.promopush;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import tasks.ImageDisplayTask;

import com.cmic.tyrz_android_common.utils.RzLogUtils;
import com.cmic.tyrz_android_common.utils.ThreadUtils;

public final class AdImageLoadTask extends ThreadUtils.SafeRunnable {
    public final String imagePath;
    public final View adView;

    public AdImageLoadTask(String imagePath, View adView) {
        this.imagePath = imagePath;
        this.adView = adView;
    }

    @Override
    public final void runSub() {
        // decodeFile returns null for a missing or undecodable file, which leads to the logging
        // branch.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap != null) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            mainHandler.post(new ImageDisplayTask(this, 9, bitmap));
        } else {
            RzLogUtils.d("PromoPush", "ad bitmap is null");
        }
    }
}

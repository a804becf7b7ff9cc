package tasks;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.cmic.promopush.AdImageLoadTask;

/**
 * Runs on the main looper with a decoded bitmap. Kind 9: shows an ad image in the view of the
 * AdImageLoadTask that decoded it.
 */
public final class ImageDisplayTask implements Runnable {
    public final Object owner;
    public final int kind;
    public final Bitmap bitmap;

    public ImageDisplayTask(Object owner, int kind, Bitmap bitmap) {
        this.owner = owner;
        this.kind = kind;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        switch (kind) {
            case 9:
                ((ImageView) ((AdImageLoadTask) owner).adView).setImageBitmap(bitmap);
                break;
            default:
                break;
        }
    }
}

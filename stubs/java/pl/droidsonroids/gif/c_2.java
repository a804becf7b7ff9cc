// Stand-in for android-gif-drawable's GifDrawable (c_2 is its shrunk name): draws the GIF's frames in turn.
package pl.droidsonroids.gif;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Decodes the GIF with android.graphics.Movie and draws the frame due at the current time,
 * asking to be redrawn while it runs; where Movie decodes nothing, the first frame as a bitmap.
 */
public class c_2 extends Drawable implements Animatable {
    private static final long FRAME_DELAY_MS = 40;

    /** The animation listeners. */
    public final ConcurrentLinkedQueue<AnimationListener> h = new ConcurrentLinkedQueue<>();
    private final Movie movie;
    private final Bitmap firstFrame;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final int width;
    private final int height;
    private long start;
    private boolean running;
    private final Runnable tick = this::invalidateSelf;

    public c_2(byte[] bytes) throws IOException {
        if (bytes == null) {
            throw new NullPointerException("Source is null");
        }
        Movie decoded = Movie.decodeByteArray(bytes, 0, bytes.length);
        if (decoded != null && decoded.width() > 0 && decoded.height() > 0) {
            movie = decoded;
            firstFrame = null;
            width = decoded.width();
            height = decoded.height();
        } else {
            movie = null;
            firstFrame = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            if (firstFrame == null) {
                throw new IOException("GIF decoding failed");
            }
            width = firstFrame.getWidth();
            height = firstFrame.getHeight();
        }
        running = true;
        start = SystemClock.uptimeMillis();
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (bounds.isEmpty() || width <= 0 || height <= 0) {
            return;
        }
        int save = canvas.save();
        canvas.translate(bounds.left, bounds.top);
        canvas.scale(bounds.width() / (float) width, bounds.height() / (float) height);
        if (movie != null) {
            int duration = movie.duration();
            long now = SystemClock.uptimeMillis();
            movie.setTime(duration > 0 ? (int) ((now - start) % duration) : 0);
            movie.draw(canvas, 0, 0, paint);
            if (running && duration > 0) {
                scheduleSelf(tick, now + FRAME_DELAY_MS);
            }
        } else {
            canvas.drawBitmap(firstFrame, 0, 0, paint);
        }
        canvas.restoreToCount(save);
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            start = SystemClock.uptimeMillis();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(tick);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

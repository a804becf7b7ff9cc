/*
 * Creates a Handler on the main looper that dispatches through MessageCallback when the class
 * initializes; the handler is not kept in any field.
 */
package app.messaging;

import animation.AnimationUtils2;

import android.os.Handler;
import android.os.Looper;
import android.view.animation.LinearInterpolator;

public abstract class MainHandler {
    public static final int defaultCode = 0;

    static {
        LinearInterpolator interpolator = AnimationUtils2.LINEAR_INTERPOLATOR;
        new Handler(Looper.getMainLooper(), new MessageCallback());
    }
}

/*
 * Handler whose target is held through a WeakReference, so a queued message does not keep the
 * dialog or drawable reachable. handleMessage branches on the kind fixed by the constructor. The
 * dialog constructor binds to the creating thread's looper, while the drawable constructor uses
 * the main looper.
 */
package app.compat2;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** kind 0: dialog button messages; kind 1: GIF drawable invalidation and loop ends on the main looper. */
public final class WeakHandler extends Handler {
    public final int kind;
    public final WeakReference target;

    @Override
    public void handleMessage(Message message) {
        switch (kind) {
            case 0:
                int what = message.what;
                // -1, -2 and -3 are the DialogInterface button values. For them obj must be a
                // button OnClickListener, and it is called with the referenced dialog, which is
                // null once collected. what 1 dismisses the dialog in obj, and any other value is
                // ignored.
                if (what != -3 && what != -2 && what != -1) {
                    if (what == 1) {
                        ((DialogInterface) message.obj).dismiss();
                        return;
                    }
                } else {
                    ((DialogInterface.OnClickListener) message.obj).onClick((DialogInterface) target.get(), message.what);
                    return;
                }

                return;
            default:
                pl.droidsonroids.gif.c_2 drawable = (pl.droidsonroids.gif.c_2) target.get();
                // A drawable that has been collected drops the message.
                if (drawable != null) {
                    // -1 only triggers a redraw through invalidateSelf. Every listener in h is
                    // called once per message, in list order.
                    if (message.what == -1) {
                        drawable.invalidateSelf();
                        return;
                    }

                    // Any other message is a finished loop, its number in what.
                    for (pl.droidsonroids.gif.AnimationListener listener : drawable.h) {
                        listener.onAnimationCompleted(message.what);
                    }
                }
        }
    }

    public WeakHandler(DialogInterface dialog) {
        super();
        this.kind = 0;
        this.target = new WeakReference<>(dialog);
    }

    public WeakHandler(pl.droidsonroids.gif.c_2 drawable) {
        super(Looper.getMainLooper());
        this.kind = 1;
        this.target = new WeakReference<>(drawable);
    }
}

package app.compat3;

import android.view.MotionEvent;
import android.view.View;

/**
 * Kind 1: a tunnel row's switch; a drag is swallowed so the switch changes only by a tap, which
 * its click listener handles. Kind 2: the terminal-isolation shade; it swallows every touch so
 * nothing under it can be used while the terminal is isolated.
 */
public final class ShadeTouchListener implements View.OnTouchListener {
    public final int kind;
    public final Object owner;

    public ShadeTouchListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (kind == 1) {
            return event.getActionMasked() == MotionEvent.ACTION_MOVE;
        }
        return true;
    }
}

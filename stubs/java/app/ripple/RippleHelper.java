// Stand-in for a Material ripple animation helper that restarts its animator (reached only from
// library code).
package app.ripple;

import android.animation.ValueAnimator;

public class RippleHelper {
    public final ValueAnimator rippleAnimator = ValueAnimator.ofFloat(0f, 1f);
    public float progress;

    /** Puts the ripple back at its start. */
    public void resetRipple() {
        progress = 0f;
    }
}

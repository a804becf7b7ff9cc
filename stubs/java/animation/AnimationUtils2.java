// Stand-in for Material AnimationUtils (reached only from library code).
package animation;

import android.view.animation.LinearInterpolator;

public final class AnimationUtils2 {
    public static final LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();

    private AnimationUtils2() {
    }

    public static int lerp(int start, float fraction, int end) {
        return start + Math.round(fraction * (end - start));
    }

    public static float lerpInRange(float start, float end, float from, float to, float value) {
        if (value <= from) {
            return start;
        }
        if (value >= to) {
            return end;
        }
        return start + (value - from) / (to - from) * (end - start);
    }
}

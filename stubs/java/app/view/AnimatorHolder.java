// Stand-in for a Material view helper that keeps its running animator (reached only from library code).
package app.view;

import android.animation.ValueAnimator;

public class AnimatorHolder {
    public ValueAnimator animator;
}

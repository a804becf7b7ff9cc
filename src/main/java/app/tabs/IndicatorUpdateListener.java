/*
 * Forwards each frame of a ValueAnimator to SlidingTabStrip.setIndicatorOffset, passing the two
 * tab views fixed at construction and the animated fraction, so the indicator moves from the start
 * tab toward the end tab.
 */
package app.tabs;

import android.animation.ValueAnimator;
import android.view.View;

public final class IndicatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final SlidingTabStrip indicator;
  public final View startView;
  public final View endView;

  public IndicatorUpdateListener(SlidingTabStrip indicator, View startView, View endView) {
    this.indicator = indicator;
    this.startView = startView;
    this.endView = endView;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animator) {
    float fraction = animator.getAnimatedFraction();
    indicator.setIndicatorOffset(startView, endView, fraction);
  }
}

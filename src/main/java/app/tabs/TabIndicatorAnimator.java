/*
 * Computes indicator frames that SlidingTabStrip.setIndicatorOffset requests through tabLayout.I,
 * chosen by the mode fixed at construction. Mode 0 stretches the indicator between the two tabs;
 * any other mode fades it out at the start tab and back in at the end tab.
 */
package app.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.tabs.TabLayout;

import animation.AnimationUtils2;

public final class TabIndicatorAnimator extends com.google.android.material.tabs.a_2 {
  public final int mode;

  public TabIndicatorAnimator(int mode) {
    this.mode = mode;
  }

  @Override
  public final void b(TabLayout layout, View start, View end, float offset, Drawable drawable) {
    switch (mode) {
      case 0:
        RectF left = com.google.android.material.tabs.a_2.a(layout, start);
        RectF right = com.google.android.material.tabs.a_2.a(layout, end);
        int left2;
        int right2;
        // The edges use different eases: sin rises fast and 1 - cos slowly. At offset 0.5 the fast
        // edge is 0.707 of the way and the slow edge 0.293, so the indicator first widens toward
        // the target and then contracts.
        if (left.left < right.left) {
          // Moving right, therefore animate the right edge first
          left2 = AnimationUtils2.lerp((int) left.left, (float) (1.0 - Math.cos(offset * Math.PI / 2.0)), (int) right.left);
          right2 = AnimationUtils2.lerp((int) left.right, (float) Math.sin(offset * Math.PI / 2.0), (int) right.right);
        } else {
          // Moving left, therefore animate the left edge first
          left2 = AnimationUtils2.lerp((int) left.left, (float) Math.sin(offset * Math.PI / 2.0), (int) right.left);
          right2 = AnimationUtils2.lerp((int) left.right, (float) (1.0 - Math.cos(offset * Math.PI / 2.0)), (int) right.right);
        }
        drawable.setBounds(left2, drawable.getBounds().top, right2, drawable.getBounds().bottom);
        break;
      default:
        // The first half keeps the start tab's rectangle and the second half the end tab's, so the
        // jump happens at offset 0.5, where the alpha is lowest.
        RectF selected = com.google.android.material.tabs.a_2.a(layout, offset < 0.5 ? start : end);
        float mBottomMargin;
        if (offset < .5f) {
          // Fade alpha out
          mBottomMargin = AnimationUtils2.lerpInRange(1.0f, 0.0f, 0.0f, .5f, offset);
        } else {
          // Fade alpha in
          mBottomMargin = AnimationUtils2.lerpInRange(0.0f, 1.0f, .5f, 1f, offset);
        }
        drawable.setBounds((int) selected.left, drawable.getBounds().top, (int) selected.right, drawable.getBounds().bottom);
        // The 0..1 fraction is scaled to setAlpha's 0..255 range, e.g. 0.5 gives 127.
        drawable.setAlpha((int) (mBottomMargin * 255));
        break;
    }
  }
}

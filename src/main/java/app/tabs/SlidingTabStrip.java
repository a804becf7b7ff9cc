/*
 * A LinearLayout holding a TabLayout's tab views that places and paints the Drawable kept in
 * tabLayout.o. snapIndicatorTo sets its horizontal bounds for one tab using the static a_2.a
 * rectangle. setIndicatorOffset sets them for in-between frames through tabLayout.I.b while a
 * ValueAnimator from animateIndicatorTo runs. draw then fixes the vertical bounds and paints.
 * onLayout chooses between snapping and retargeting a running animation, and tabLayout.a is set to
 * the position the indicator was last sent to.
 */
package app.tabs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.tabs.TabLayout;

import util.DensityUtils;

import compat.ViewCompat;

import java.util.WeakHashMap;

public final class SlidingTabStrip extends LinearLayout {

  public final TabLayout tabLayout;

  public static final int DEFAULT_INDEX = 0;

  public ValueAnimator indicatorAnimator;

  public SlidingTabStrip(TabLayout tabLayout, Context context) {
    super(context);
    this.tabLayout = tabLayout;
    // A LinearLayout without a background otherwise skips draw, and the indicator would never be
    // painted.
    setWillNotDraw(false);
  }

  public final void snapIndicatorTo(int position) {
    TabLayout tabLayout = this.tabLayout;
    // While tabLayout.I0 is nonzero (TabLayoutPageListener copies the scroll state there),
    // snapping happens only if setIndicatorOffset parked the indicator at -1..-1; otherwise page
    // scrolling moves it.
    if (tabLayout.I0 != 0) {
      if (tabLayout.getTabSelectedIndicator().getBounds().left != -1 || tabLayout.getTabSelectedIndicator().getBounds().right != -1) {
        return;
      }
    }
    View selectedTitle = getChildAt(position);
    com.google.android.material.tabs.a_2 indicatorHelper = tabLayout.I;
    Drawable mSelectedIndicatorDrawable = tabLayout.o;
    indicatorHelper.getClass();
    final RectF indicatorPos = com.google.android.material.tabs.a_2.a(tabLayout, selectedTitle);
    // Only left and right change here; top and bottom are set in draw.
    mSelectedIndicatorDrawable.setBounds((int) indicatorPos.left, mSelectedIndicatorDrawable.getBounds().top, (int) indicatorPos.right, mSelectedIndicatorDrawable.getBounds().bottom);
    tabLayout.a = position;
  }

  public final void setIndicatorHeight(int height) {
    TabLayout tabLayout = this.tabLayout;
    Rect selectedIndicatorBounds = tabLayout.o.getBounds();
    // Top becomes 0 and bottom the height; draw reads this height back and repositions it
    // vertically.
    tabLayout.o.setBounds(selectedIndicatorBounds.left, 0, selectedIndicatorBounds.right, height);
    requestLayout();
  }

  public final void setIndicatorOffset(View left, View right, float offset) {
    TabLayout tabLayout = this.tabLayout;
    // A missing or zero-width start tab parks the indicator at -1..-1, width 0, which draw skips
    // and snapIndicatorTo treats as hidden.
    if (left == null || left.getWidth() <= 0) {
      final Drawable mSelectedIndicatorDrawable = tabLayout.o;
      mSelectedIndicatorDrawable.setBounds(-1, mSelectedIndicatorDrawable.getBounds().top, -1, tabLayout.o.getBounds().bottom);
    } else tabLayout.I.b(tabLayout, left, right, offset, tabLayout.o);
    WeakHashMap weakHashMap = ViewCompat.viewCache;
    // Schedules a redraw on the next animation frame so draw paints the new bounds.
    postInvalidateOnAnimation();
  }

  public final void animateIndicatorTo(final int position, int duration, boolean update) {
    TabLayout tabLayout = this.tabLayout;
    if (tabLayout.a == position) return;
    final View startTitle = getChildAt(tabLayout.getSelectedTabPosition());
    final View endTitle = getChildAt(position);
    // With no child at the target, the indicator jumps straight to the selected tab instead.
    if (endTitle == null) {
      snapIndicatorTo(tabLayout.getSelectedTabPosition());
      return;
    }
    final IndicatorUpdateListener listener =
            new IndicatorUpdateListener(this, startTitle, endTitle);
    // The target is recorded before animating, so a repeat call for the same position returns
    // early.
    tabLayout.a = position;
    // true starts a fresh 0..1 animator with tabLayout.J and the given duration. false keeps the
    // current animator and its timing but swaps its listener so the remaining frames head to the
    // new tab; indicatorAnimator must already exist, which onLayout checks.
    if (update) {
      final ValueAnimator animator = indicatorAnimator = new ValueAnimator();
      animator.setInterpolator(tabLayout.J);
      animator.setDuration(duration);
      animator.setFloatValues(0.0F, 1.0F);
      animator.addUpdateListener(listener);
      animator.start();
    } else {
      indicatorAnimator.removeAllUpdateListeners();
      indicatorAnimator.addUpdateListener(listener);
    }
  }

  @Override
  public final void draw(Canvas canvas) {
    TabLayout tabLayout = this.tabLayout;
    // A negative bound height falls back to the drawable's intrinsic height.
    int indicatorHeight = tabLayout.o.getBounds().height();
    if (indicatorHeight < 0) {
      indicatorHeight = tabLayout.o.getIntrinsicHeight();
    }
    int indicatorTop = 0;
    int indicatorBottom = 0;
    int indicatorPosition = tabLayout.B;
    // tabLayout.B picks the vertical spot: 0 bottom, 1 centred, 2 top, 3 full height. With a
    // height of 48 and an indicator of 4, mode 0 gives 44..48, mode 1 gives 22..26 and mode 2
    // gives 0..4.
    if (indicatorPosition != 0) {
      if (indicatorPosition == 1) {
        indicatorTop = (getHeight() - indicatorHeight) / 2;
        indicatorBottom = (getHeight() + indicatorHeight) / 2;
      } else if (indicatorPosition == 2) {
        indicatorTop = 0;
        indicatorBottom = indicatorHeight;
      } else if (indicatorPosition == 3) {
        indicatorTop = 0;
        indicatorBottom = getHeight();
      }
    } else {
      indicatorBottom = getHeight();
      indicatorTop = indicatorBottom - indicatorHeight;
    }
    // A width of 0 or less, including the -1..-1 parking, skips painting. Drawing before
    // super.draw puts the tab children on top of the indicator.
    if (tabLayout.o.getBounds().width() > 0) {
      Rect indicatorBounds = tabLayout.o.getBounds();
      tabLayout.o.setBounds(indicatorBounds.left, indicatorTop, indicatorBounds.right, indicatorBottom);
      tabLayout.o.draw(canvas);
    }
    super.draw(canvas);
  }

  @Override
  public final void onLayout(boolean changed, int l, int t, int r, int b) {
    super.onLayout(changed, l, t, r, b);

    TabLayout tabLayout = this.tabLayout;
    // A layout pass during an animation retargets it to the selected tab. Otherwise an unset
    // position of -1 is first taken from the selection, then the indicator snaps.
    if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
      animateIndicatorTo(tabLayout.getSelectedTabPosition(), -1, false);
    } else {
      if (tabLayout.a == -1) {
        tabLayout.a = tabLayout.getSelectedTabPosition();
      }
      snapIndicatorTo(tabLayout.a);
    }
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // Equalising only applies to an exact width, since it compares against getMeasuredWidth.
    if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY) {
      return;
    }

    TabLayout tabLayout = this.tabLayout;
    // When tabLayout.z is 1 or tabLayout.C is 2, tabs get equal widths if they fit; otherwise the
    // layout switches to GRAVITY_FILL.
    if (tabLayout.z == 1 || tabLayout.C == 2) {
      // First we'll find the widest tab
      int childCount = getChildCount();
      int largestTabWidth = 0;
      for (int i = 0, z = childCount; i < z; i++) {
        View child = getChildAt(i);
        if (child.getVisibility() == View.VISIBLE) {
          largestTabWidth = Math.max(largestTabWidth, child.getMeasuredWidth());
        }
      }

      if (largestTabWidth <= 0) {
        // If we don't have a largest child yet, skip until the next measure pass
        return;
      }

      // The gutter is DensityUtils.dpToPx of 16 on each side. For width 1080 and a gutter of 48,
      // 984 remains: four tabs with widest 200 need 800 and are equalised, while five with widest
      // 220 need 1100 and switch to fill. childCount includes hidden children.
      int gutter = (int) DensityUtils.dpToPx(getContext(), 1 << 4);
      boolean remeasure = false;

      if (largestTabWidth * childCount <= getMeasuredWidth() - gutter * 2) {
        // If the tabs fit within our width minus gutters, we will set all tabs to have
        // the same width
        for (int i = 0; i < childCount; i++) {
          LinearLayout.LayoutParams lp =
                  (LinearLayout.LayoutParams) getChildAt(i).getLayoutParams();
          if (lp.width != largestTabWidth || lp.weight != 0) {
            lp.width = largestTabWidth;
            lp.weight = 0;
            remeasure = true;
          }
        }
      } else {
        // If the tabs will wrap to be larger than the width minus gutters, we need
        // to switch to GRAVITY_FILL
        tabLayout.z = TabLayout.GRAVITY_FILL;
        // n(false) runs after z changes, and the strip then measures again with the new setting.
        tabLayout.n(false);
        remeasure = true;
      }

      if (remeasure) {
        // Now re-measure after our changes
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      }
    }
  }

  @Override
  public final void onRtlPropertiesChanged(int layoutDirection) {
    super.onRtlPropertiesChanged(layoutDirection);
  }
}

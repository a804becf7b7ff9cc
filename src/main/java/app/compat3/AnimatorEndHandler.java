/*
 * Routes Animator callbacks to one of several small reactions chosen by the integer kind given at
 * construction, with target cast to the type that kind expects. Each callback switches on kind,
 * and a kind with no case in that callback falls through to the adapter's default. Some kinds pair
 * a start reaction with an end reaction on the same target: kind 2 tints checkboxes on both, and
 * kind 4 resets a reveal on start and finishes it on end.
 */
package app.compat3;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.ColorStateList;

import androidx.appcompat.widget.ActionBarOverlayLayout;

import app.expand.ExpandableHelper;
import app.graphics.CheckableGroup;
import app.metrics.DensityUtils;
import app.reveal.RevealView;
import app.ripple.RippleHelper;
import app.tint.ColorUtil;
import app.util.ArgUtil;
import app.view.AnimatorHolder;
import app.widget.CheckBoxHolder;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.transformation.ExpandableTransformationBehavior;

import java.util.ArrayList;

/** Animator listener whose behaviour is selected by {@code kind}. */
public final class AnimatorEndHandler extends AnimatorListenerAdapter {
    /**
     * Selects the branch in every callback; it is fixed at construction, so one instance always
     * reacts the same way.
     */
    public final int kind;
    /**
     * Cast inside each branch to the type the kind needs, so a mismatched object only fails with a
     * ClassCastException once the matching callback fires.
     */
    public final Object target;

    public AnimatorEndHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // Kind 0 treats cancel exactly like end, so w and j are reset however the animation stops.
        switch (kind) {
            case 0: {
                ActionBarOverlayLayout pager = (ActionBarOverlayLayout) target;
                pager.w = null;
                pager.j = false;
                break;
            }
            default:
                super.onAnimationCancel(animation);
                break;
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (kind) {
            case 0: {
                ActionBarOverlayLayout pager = (ActionBarOverlayLayout) target;
                pager.w = null;
                pager.j = false;
                break;
            }
            case 1: {
                ExpandableHelper group = (ExpandableHelper) target;
                group.finishAnimation();
                // Detaching after finishAnimation keeps this listener from running again if the
                // same Animator is started later.
                animation.removeListener(this);
                break;
            }
            case 2: {
                CheckableGroup group = (CheckableGroup) target;
                // Iterating a copy of holders means any change to group.holders made while tints
                // are applied is not seen by this loop.
                for (CheckBoxHolder holder : new ArrayList<>(group.holders)) {
                    ColorStateList tint = holder.checkBox.o;
                    if (tint != null) {
                        ColorUtil.applyTintList(group, tint);
                    }
                }
                break;
            }
            case 3:
                ((HideBottomViewOnScrollBehavior) target).i = null;
                break;
            case 4:
                ((RevealView) target).finish();
                break;
            case 5: {
                AnimatorHolder animator = (AnimatorHolder) target;
                // Clears the slot only when it still holds the animator that just ended; if
                // another animator was stored there after this one, it is left in place.
                if (animator.animator == animation) {
                    animator.animator = null;
                }
                break;
            }
            case 7: {
                super.onAnimationEnd(animation);
                com.google.android.material.slider.b_2 slider = (com.google.android.material.slider.b_2) target;
                DensityUtils.updateSlider(slider);
                break;
            }
            case 8: {
                RippleHelper helper = (RippleHelper) target;
                // Each time the watched animation ends, the ripple is reset first and only then is
                // rippleAnimator started again, so it restarts from the reset state.
                helper.resetRipple();
                helper.rippleAnimator.start();
                break;
            }
            case 9: {
                ExpandableTransformationBehavior behavior = (ExpandableTransformationBehavior) target;
                behavior.getClass();
                break;
            }
            default:
                super.onAnimationEnd(animation);
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        switch (kind) {
            case 6: {
                super.onAnimationRepeat(animation);
                ArgUtil.checkNotNull(target);
                ArgUtil.checkNotNull(target);
                break;
            }
            default:
                super.onAnimationRepeat(animation);
                break;
        }
    }

    @Override
    public void onAnimationStart(Animator animation) {
        switch (kind) {
            case 2: {
                CheckableGroup group = (CheckableGroup) target;
                for (CheckBoxHolder holder : new ArrayList<>(group.holders)) {
                    MaterialCheckBox box = holder.checkBox;
                    ColorStateList tint = box.o;
                    if (tint != null) {
                        // On start each checkbox contributes the color its tint list gives for
                        // state s, falling back to the list's default color; the end callback
                        // applies the whole tint list instead.
                        ColorUtil.applyColor(group, tint.getColorForState(box.s, tint.getDefaultColor()));
                    }
                }
                break;
            }
            case 4:
                ((RevealView) target).reset();
                break;
            default:
                super.onAnimationStart(animation);
                break;
        }
    }
}

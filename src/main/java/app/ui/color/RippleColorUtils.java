/*
 * Derives ripple colors from a ColorStateList and inspects drawable state sets. createRippleColor
 * builds a three-entry list whose colors come from getStateColor, which reads one state's color
 * and doubles its alpha. sanitizeRippleColor turns null into a transparent list, and
 * hasActiveState tests a state set.
 */
package app.ui.color;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.util.StateSet;

import app.graphics.ColorAlpha;

public abstract class RippleColorUtils
{
    public static final String TAG;
    public static final int[] STATE_FOCUSED;
    public static final int[] STATE_PRESSED;
    public static final int[] STATE_SELECTED;
    public static final int[] STATE_SELECTED_PRESSED;
    public static final int[] STATE_ENABLED_PRESSED;

    static {
        STATE_FOCUSED = new int[] { 16842908 };
        STATE_PRESSED = new int[] { 16842919 };
        STATE_SELECTED_PRESSED = new int[] { 16842913, 16842919 };
        STATE_SELECTED = new int[] { 16842913 };
        STATE_ENABLED_PRESSED = new int[] { 16842910, 16842919 };
        TAG = RippleColorUtils.class.getSimpleName();
    }

    public static ColorStateList createRippleColor(final ColorStateList list) {
        // The first matching entry wins, so selected states get the selected-pressed color,
        // focused states get the focused color, and all others (through StateSet.NOTHING) get the
        // pressed color.
        return new ColorStateList(new int[][] { RippleColorUtils.STATE_SELECTED, RippleColorUtils.STATE_FOCUSED, StateSet.NOTHING }, new int[] { getStateColor(list, RippleColorUtils.STATE_SELECTED_PRESSED), getStateColor(list, RippleColorUtils.STATE_FOCUSED), getStateColor(list, RippleColorUtils.STATE_PRESSED) });
    }

    public static int getStateColor(final ColorStateList list, final int[] state) {
        int colorForState;
        if (list != null) {
            // Falls back to the list's default color when no entry matches the state, and a null
            // list yields 0. Example: alpha 64 becomes 128, while 200 would give 400 and is capped
            // at 255.
            colorForState = list.getColorForState(state, list.getDefaultColor());
        }
        else {
            colorForState = 0;
        }
        // doubles the alpha of the state color, capped at fully opaque
        return ColorAlpha.withAlpha(colorForState, Math.min(Color.alpha(colorForState) * 2, 255));
    }

    public static ColorStateList sanitizeRippleColor(final ColorStateList rippleColor) {
        if (rippleColor != null) {
            // This check only logs a warning, and the list is returned unchanged either way.
            if (Build.VERSION.SDK_INT <= 27 && Color.alpha(rippleColor.getDefaultColor()) == 0 && Color.alpha(rippleColor.getColorForState(RippleColorUtils.STATE_ENABLED_PRESSED, 0)) != 0) {
                Log.w(RippleColorUtils.TAG, "Use a non-transparent color for the default color as it will be used to finish ripple animations.");
            }
            return rippleColor;
        }
        // A null input becomes a list holding color 0 for every state.
        return ColorStateList.valueOf(0);
    }

    public static boolean hasActiveState(final int[] stateSet) {
        final int length = stateSet.length;
        int enabledFound = 0;
        int index = 0;
        int enabled;
        int active = enabled = index;
        while (index < length) {
            final int state = stateSet[index];
            if (state == 16842910) {
                enabled = 1;
            }
            else if (state == 16842908 || state == 16842919 || state == 16843623) {
                active = 1;
            }
            ++index;
        }
        // True only when the set holds 16842910 and at least one of the three other ids, in any
        // order. Example: {16842910, 16842919} passes, but {16842919} alone does not.
        if (enabled != 0) {
            enabledFound = 1;
        }
        if (enabledFound != 0) {
            if (active != 0) {
                return true;
            }
        }
        return false;
    }
}

/*
 * Abstract base combining Drawable with Animatable's start, stop and running-state contract.
 */
package animdrawable;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

public abstract class AnimatableDrawable extends Drawable implements Animatable {
}

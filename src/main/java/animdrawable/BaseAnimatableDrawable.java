/*
 * Abstract subclass of AnimatableDrawable that adds no members of its own.
 */
package animdrawable;

public abstract class BaseAnimatableDrawable extends AnimatableDrawable {
}

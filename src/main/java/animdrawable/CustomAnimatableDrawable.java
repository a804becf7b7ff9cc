/*
 * A second, empty abstract AnimatableDrawable subclass, giving its subclasses a separate common
 * parent.
 */
package animdrawable;

public abstract class CustomAnimatableDrawable extends AnimatableDrawable {
}

package animdrawable;

import app.compat2.AnimatorDelegate;

import app.compat3.CertConfirmHolder;

/**
 * Same shape as FractionAnimatorAltBase, but passes 12 rather than 13 on class load.
 */
public abstract class FractionAnimatorBase extends AnimatorDelegate {
  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
    // The instance is created but not kept
    new CertConfirmHolder(12, Float.class, "animationFraction");
  }
}

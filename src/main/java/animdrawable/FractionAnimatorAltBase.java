package animdrawable;

import app.compat2.AnimatorDelegate;

import app.compat3.CertConfirmHolder;

/**
 * Differs from FractionAnimatorBase only in passing 13 instead of 12.
 */
public abstract class FractionAnimatorAltBase extends AnimatorDelegate {
  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
    // The instance is created but not kept
    new CertConfirmHolder(13, Float.class, "animationFraction");
  }
}

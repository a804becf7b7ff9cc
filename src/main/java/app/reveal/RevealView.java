/*
 * Contract for a view that runs a circular reveal: it stores and returns RevealInfo, takes the
 * overlay drawable, and can be reset or finished.
 */
package app.reveal;

import android.graphics.drawable.Drawable;

public interface RevealView {

  void setRevealInfo(RevealInfo revealInfo);

  RevealInfo getRevealInfo();

  /** Sets the Drawable to be used for the circular reveal overlay. */
  void setCircularRevealOverlayDrawable(Drawable drawable);

  void reset();

  void finish();
}

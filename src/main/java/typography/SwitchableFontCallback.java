/*
 * Font callback that routes both success and failure to a helper held by a b_2 applier. When the
 * applier's a is 0 the helper's j is called, and for any other value k is called. A true result
 * from either is followed by h(false). The public cancelled flag turns both callbacks into no-ops.
 */
package typography;

import android.graphics.Typeface;

import fonts.AppPrefs;

public final class SwitchableFontCallback extends AppPrefs {
  /**
   * When true, both callbacks return without touching the applier or its helper.
   */
  public boolean cancelled;
  public final Typeface typeface;
  public final FontApplier callbackHolder;

  /**
   * The field is declared as FontApplier but receives a b_2, and both callbacks cast it back, so
   * it must stay a b_2.
   */
  public  SwitchableFontCallback(com.google.android.material.internal.b_2 applier, Typeface typeface) {
    this.typeface = typeface;
    this.callbackHolder = applier;
  }

  @Override // fonts.AppPrefs
  public final void onFontRetrievalFailed(int reason) {
    if (!this.cancelled) {
      com.google.android.material.internal.b_2 applier = (com.google.android.material.internal.b_2) this.callbackHolder;
      int mode = applier.a;
      // On failure, the typeface given to the constructor is passed to the helper in place of a
      // loaded one.
      Typeface typeface = this.typeface;
      com.google.android.material.internal.c_2 textHelper = applier.b;
      // The mode selects which typeface slot of the helper is updated
      switch (mode) {
        case 0:
          if (textHelper.j(typeface)) {
            textHelper.h(false);
          }
          break;
        default:
          if (textHelper.k(typeface)) {
            textHelper.h(false);
          }
          break;
      }
    }
  }

  @Override // fonts.AppPrefs
  public final void onFontRetrieved(Typeface typeface, boolean immediate) {
    if (!this.cancelled) {
      com.google.android.material.internal.b_2 applier = (com.google.android.material.internal.b_2) this.callbackHolder;
      int mode = applier.a;
      com.google.android.material.internal.c_2 textHelper = applier.b;
      switch (mode) {
        case 0:
          if (textHelper.j(typeface)) {
            textHelper.h(false);
          }
          break;
        default:
          if (textHelper.k(typeface)) {
            textHelper.h(false);
          }
          break;
      }
    }
  }
}

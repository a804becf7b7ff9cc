/*
 * Bridges an asynchronous font load back into a TextAppearance. Success stores the loaded typeface
 * with the appearance's style applied, and failure only marks the font resolved. Both then notify
 * the wrapped callback.
 */
package typography;

import android.graphics.Typeface;

import fonts.AppPrefs;

public final class TextAppearanceFontCallback extends AppPrefs {
  public final TextAppearance appearance;
  public final AppPrefs delegate;

  public  TextAppearanceFontCallback(TextAppearance textAppearance, AppPrefs appPrefs) {
    this.appearance = textAppearance;
    this.delegate = appPrefs;
  }

  @Override // fonts.AppPrefs
  public final void onFontRetrievalFailed(int reason) {
    this.appearance.fontResolved = true;
    this.delegate.onFontRetrievalFailed(reason);
  }

  @Override // fonts.AppPrefs
  public final void onFontRetrieved(Typeface typeface) {
    TextAppearance textAppearance = this.appearance;
    // Applying textStyle keeps the stored font consistent with what getFont produces; the delegate
    // gets immediate=false because this arrives after the request.
    textAppearance.font = Typeface.create(typeface, textAppearance.textStyle);
    textAppearance.fontResolved = true;
    this.delegate.onFontRetrieved(textAppearance.font, false);
  }
}

/*
 * Font callback that, when a typeface arrives, first applies it to the given TextPaint through the
 * TextAppearance and then forwards the event to the wrapped callback; failures are only forwarded.
 */
package typography;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import fonts.AppPrefs;

public final class PaintFontCallback extends AppPrefs {
  public final TextAppearance appearance;
  public final Context context;
  public final TextPaint paint;
  public final AppPrefs delegate;

  public  PaintFontCallback(TextAppearance textAppearance, Context context, TextPaint textPaint, AppPrefs appPrefs) {
    this.appearance = textAppearance;
    this.context = context;
    this.paint = textPaint;
    this.delegate = appPrefs;
  }

  @Override // fonts.AppPrefs
  public final void onFontRetrievalFailed(int reason) {
    this.delegate.onFontRetrievalFailed(reason);
  }

  @Override // fonts.AppPrefs
  public final void onFontRetrieved(Typeface typeface, boolean immediate) {
    // The paint is updated before the delegate is told, so by the time the delegate runs the paint
    // already carries the new typeface.
    this.appearance.applyToPaint(this.context, this.paint, typeface);
    this.delegate.onFontRetrieved(typeface, immediate);
  }
}

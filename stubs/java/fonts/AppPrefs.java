// Stand-in for the font-retrieval callback of ResourcesCompat.FontCallback and Material's
// TextAppearanceFontCallback, merged under one name (reached only from library code).
package fonts;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;

public abstract class AppPrefs {
  public void onFontRetrieved(Typeface typeface) {
    onFontRetrieved(typeface, false);
  }

  public void onFontRetrieved(Typeface typeface, boolean immediate) {
  }

  public void onFontRetrievalFailed(int reason) {
  }

  /** Reports the failure on the main thread. */
  public final void dispatchFailure(int reason) {
    new Handler(Looper.getMainLooper()).post(() -> onFontRetrievalFailed(reason));
  }

  /** Reports the font on the main thread. */
  public final void dispatchSuccess(Typeface typeface) {
    new Handler(Looper.getMainLooper()).post(() -> onFontRetrieved(typeface));
  }
}

// Stand-in for ResourcesCompat's font loading (reached only from library code): fonts come from the
// platform's Resources.getFont and are kept per resource id.
package resources;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.util.TypedValue;

import fonts.AppPrefs;

public final class FontResources {
  public static final ThreadLocal<TypedValue> typedValueCache = new ThreadLocal<>();
  private static final SparseArray<Typeface> loaded = new SparseArray<>();

  private FontResources() {
  }

  public static Typeface getFont(Context context, int resId) throws Resources.NotFoundException {
    if (context.isRestricted()) {
      return null;
    }
    return loadFont(context, resId, new TypedValue(), 0, null, false, false);
  }

  /**
   * With cachedOnly only a font loaded before is returned. The callback, when given, hears of the
   * result on the main thread.
   */
  public static Typeface loadFont(Context context, int resId, TypedValue value, int style, AppPrefs callback,
      boolean fromLayoutInflater, boolean cachedOnly) {
    Typeface typeface;
    synchronized (loaded) {
      typeface = loaded.get(resId);
    }
    if (typeface == null && !cachedOnly) {
      context.getResources().getValue(resId, value, true);
      typeface = context.getResources().getFont(resId);
      if (typeface != null) {
        synchronized (loaded) {
          loaded.put(resId, typeface);
        }
      }
    }
    if (callback != null) {
      if (typeface != null) {
        callback.dispatchSuccess(typeface);
      } else if (!cachedOnly) {
        callback.dispatchFailure(-3);
      }
    }
    return typeface;
  }
}

// Stand-in for DrawableCompat's tint calls (reached only from library code).
package app.tint;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

public final class ColorUtil {
    private ColorUtil() {
    }

    public static void applyTintList(Drawable drawable, ColorStateList tint) {
        drawable.setTintList(tint);
    }

    public static void applyColor(Drawable drawable, int color) {
        drawable.setTint(color);
    }
}

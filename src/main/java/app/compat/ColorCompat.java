package app.compat;

import android.content.Context;

/**
 * A colour resource of the context's theme.
 */
public final class ColorCompat {
    public static int getColor(Context context, int colorRes) {
        return context.getColor(colorRes);
    }
}

package compat;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * A drawable resource of the context's theme.
 */
public final class DrawableLoader {
    public static Drawable getDrawable(Context context, int drawableRes) {
        return context.getDrawable(drawableRes);
    }
}

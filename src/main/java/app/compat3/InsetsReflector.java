/*
 * Resolves, once at class load, Drawable.getOpticalInsets and the four public edge fields of
 * android.graphics.Insets through reflection. The static fields are published as one set: either
 * all are resolved and available is true, or all are null and available is false, so callers test
 * available first.
 */
package app.compat3;

import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Looks up the optical insets accessors of {@link Drawable} through reflection. */
public abstract class InsetsReflector {

    /**
     * Written only by the static initializer; true means every reflected member below is non-null.
     */
    public static boolean available;
    public static Method opticalInsetsMethod;
    public static Field insetsLeftField, insetsTopField, insetsRightField, insetsBottomField;

    static {
        Method method = null;
        Field left = null, top = null, right = null, bottom = null;
        boolean ok = false;
        // The lookups run in order, and ok becomes true only after the last field is found; a
        // failure at any step leaves ok false, and none of the partial results are kept.
        try {
            Class<?> insets = Class.forName("android.graphics.Insets");
            method = Drawable.class.getMethod("getOpticalInsets");
            left = insets.getField("left");
            top = insets.getField("top");
            right = insets.getField("right");
            bottom = insets.getField("bottom");
            ok = true;
        } catch (NoSuchMethodException | ClassNotFoundException | NoSuchFieldException e) {
            // not available
        }
        if (ok) {
            opticalInsetsMethod = method;
            insetsLeftField = left;
            insetsTopField = top;
            insetsRightField = right;
            insetsBottomField = bottom;
            available = true;
        } else {
            opticalInsetsMethod = null;
            insetsLeftField = null;
            insetsTopField = null;
            insetsRightField = null;
            insetsBottomField = null;
            available = false;
        }
    }
}

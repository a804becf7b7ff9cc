// Stand-in for Material TextDrawableHelper (c_2 is its shrunk name; reached only from library code).
package com.google.android.material.internal;

public class c_2 {
    /** setTextSizeDirty. */
    public void h(boolean dirty) {
    }

    /** setTypeface (bold). */
    public boolean j(android.graphics.Typeface typeface) {
        return false;
    }

    /** setTypeface (regular). */
    public boolean k(android.graphics.Typeface typeface) {
        return false;
    }
}

// Stand-in for Material MaterialCheckBox (reached only from library code).
package com.google.android.material.checkbox;

public class MaterialCheckBox extends android.widget.CheckBox {
    public MaterialCheckBox(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    /** The button tint. */
    public android.content.res.ColorStateList o;
    /** The current drawable state. */
    public int[] s;
}

// Stand-in for Material TextInputLayout (reached only from library code).
package com.google.android.material.textfield;

public class TextInputLayout extends android.widget.LinearLayout {
    public TextInputLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    /** The end-icon holder. */
    public EndLayout c;
    /** The input frame. */
    public android.widget.FrameLayout d;

    /** Stand-in for TextInputLayout's end layout: g is its end icon view. */
    public static class EndLayout {
        public android.view.View g;
    }
}

// Stand-in for Material BaseSlider (b_2 is its shrunk name; reached only from library code).
package com.google.android.material.slider;

public class b_2 extends android.view.View {
    public b_2(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}

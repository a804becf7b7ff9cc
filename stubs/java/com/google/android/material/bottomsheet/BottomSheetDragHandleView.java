// Stand-in for Material BottomSheetDragHandleView (reached only from library code).
package com.google.android.material.bottomsheet;

public class BottomSheetDragHandleView extends android.widget.ImageView {
    public BottomSheetDragHandleView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    /** The behavior it drives. */
    public BottomSheetBehavior d;
    /** accessibility service enabled. */
    public boolean f;
    /** whether the last state was expanded. */
    public boolean g;
}

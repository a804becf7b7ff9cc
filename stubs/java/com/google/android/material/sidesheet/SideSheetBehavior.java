// Stand-in for Material SideSheetBehavior (reached only from library code).
package com.google.android.material.sidesheet;

public class SideSheetBehavior<V> {
    /** The drag helper. */
    public drag.DragHelper i;
    /** The state (2 settling). */
    public int h;

    /** setStateInternal. */
    public void s(int state) {
        h = state;
    }
}

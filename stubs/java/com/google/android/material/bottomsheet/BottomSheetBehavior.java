// Stand-in for Material BottomSheetBehavior (reached only from library code).
package com.google.android.material.bottomsheet;

public class BottomSheetBehavior {
    /** fitToContents. */
    public boolean b;
    /** The state: 3 expanded, 4 collapsed, 6 half expanded, 2 settling. */
    public int L = 4;
    /** The drag helper. */
    public drag.DragHelper M;

    /** setState. */
    public void E(int state) {
        L = state;
    }

    /** setStateInternal. */
    public void F(int state) {
        L = state;
    }

    /** startSettling. */
    public void H(android.view.View child, int state, boolean isReleasing) {
        L = state;
    }
}

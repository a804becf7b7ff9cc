// Stand-in for Material HideBottomViewOnScrollBehavior (reached only from library code).
package com.google.android.material.behavior;

public class HideBottomViewOnScrollBehavior {
    /** The running animator. */
    public Object i;
}

// Stand-in for a Material expand/collapse animation helper (reached only from library code).
package app.expand;

public class ExpandableHelper {
    public boolean animating;

    /** Called when the expand or collapse animation ends. */
    public void finishAnimation() {
        animating = false;
    }
}

// Stand-in for AndroidX ViewDragHelper (reached only from library code).
package drag;

public class DragHelper {
    private int dragState;

    public void setDragState(int state) {
        dragState = state;
    }

    /** 2 is settling. */
    public boolean isSettling() {
        return dragState == 2;
    }

    /** continueSettling: the stand-in settles at once. */
    public boolean continueSettling() {
        if (dragState == 2) {
            dragState = 0;
        }
        return false;
    }
}

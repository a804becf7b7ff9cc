// Stand-in for Material SideSheetBehavior's settle tracker: posts itself until the sheet settles in
// its target state (reached only from library code).
package app.camera;

public class SheetSettleTask {
    public final Object behavior;
    public int targetState;
    public boolean posted;

    public SheetSettleTask(Object behavior) {
        this.behavior = behavior;
    }

    /** Continues settling towards the state; the stand-in sheet reaches it at once. */
    public void settle(int state) {
        targetState = state;
        ((com.google.android.material.sidesheet.SideSheetBehavior<?>) behavior).s(state);
    }
}

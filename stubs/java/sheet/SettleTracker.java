// Stand-in for Material BottomSheetBehavior.StateSettlingTracker (reached only from library code).
package sheet;

public class SettleTracker {
    public boolean posted;
    public Object behavior;
    public int targetState;

    public void continueSettlingTo(int state) {
        targetState = state;
    }
}

// Stand-in for AppCompat ActionMenuPresenter (reached only from library code).
package widget;

public class OverflowMenuPresenter {
    public boolean showOverflowMenu() {
        return false;
    }
}

// Stand-in for AppCompat Toolbar.ExpandedActionViewMenuPresenter (reached only from library code).
package app.compat3;

public class ExpandedMenuPresenter {
    /** The expanded item. */
    public app.menu.CollapsibleMenuItem currentExpandedItem;
}

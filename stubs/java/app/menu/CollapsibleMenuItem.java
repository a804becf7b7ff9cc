// Stand-in for AppCompat MenuItemImpl as the expanded action view (reached only from library code).
package app.menu;

public class CollapsibleMenuItem {
    public boolean collapseActionView() {
        return false;
    }
}

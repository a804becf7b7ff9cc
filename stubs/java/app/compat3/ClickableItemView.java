// Stand-in for AppCompat ListMenuItemView (reached only from library code).
package app.compat3;

public class ClickableItemView {
}

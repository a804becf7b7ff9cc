// Stand-in for AndroidX Toolbar: the platform toolbar.
package androidx.appcompat.widget;

public class Toolbar extends android.widget.Toolbar {
    public Toolbar(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    /** The menu view. */
    public ActionMenuView a;
    /** The expanded-action-view presenter. */
    public app.compat3.ExpandedMenuPresenter L;
}

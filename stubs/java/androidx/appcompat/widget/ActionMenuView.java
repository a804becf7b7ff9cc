// Stand-in for AndroidX ActionMenuView (reached only from library code).
package androidx.appcompat.widget;

public class ActionMenuView extends android.widget.LinearLayout {
    public ActionMenuView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    /** The overflow presenter. */
    public widget.OverflowMenuPresenter t;
}

// Stand-in for AndroidX ActionBarOverlayLayout (reached only from library code).
package androidx.appcompat.widget;

public class ActionBarOverlayLayout extends android.widget.FrameLayout {
    public ActionBarOverlayLayout(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
    /** The running hide/show animator. */
    public Object w;
    /** Whether an animation runs. */
    public boolean j;
}

// Stand-in for AndroidX NestedScrollView: a vertical scroll view.
package androidx.core.widget;

public class NestedScrollView extends android.widget.ScrollView {
    public NestedScrollView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}

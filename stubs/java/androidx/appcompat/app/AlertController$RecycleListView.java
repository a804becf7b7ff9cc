// Stand-in for AndroidX AlertController.RecycleListView (reached only from library code).
package androidx.appcompat.app;

public class AlertController$RecycleListView extends android.widget.ListView {
    public AlertController$RecycleListView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for AndroidX ListViewAutoScrollHelper (reached only from library code).
package scroll;

import android.view.View;
import android.widget.ListView;

public class ListAutoScroller {
    public boolean running;
    public boolean needsStart;
    public boolean needsCancel;
    public final ScrollRamp ramp = new ScrollRamp();
    public View target;
    public ListView listView;

    public boolean shouldAnimate() {
        return listView != null && listView.getCount() > 0;
    }
}

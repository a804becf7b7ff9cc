// Stand-in for RecyclerView's ViewBoundsCheck.Callback: a child's start and end edges on the layout
// axis (reached only from library code).
package app.dispatch;

import android.view.View;

public interface ChildBoundsCallback {
    int childStart(View view);

    int childEnd(View view);
}

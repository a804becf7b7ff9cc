// Stand-in for AppCompat ListMenuItemView (reached only from library code).
package app.compat3;

import android.content.Context;
import android.widget.LinearLayout;

public class ClickableItemView extends LinearLayout {
    public ClickableItemView(Context context) {
        super(context);
    }
}

/*
 * Plain holder that pairs an item's icon view with its title view.
 */
package app.auth.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {
    public ImageView icon;
    public TextView title;
}

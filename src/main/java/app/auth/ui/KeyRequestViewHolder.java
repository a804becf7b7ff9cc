package app.auth.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views for MultiTypeListAdapter's certificate list (viewType 0). The holder is stored as the
 * view tag, so findViewById runs once per inflated row.
 */
public final class KeyRequestViewHolder {
    public TextView aliasView;
    public ImageView iconView;
    public TextView nameView;
    public TextView pathView;
    public TextView valueView;
}

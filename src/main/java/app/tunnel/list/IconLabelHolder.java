package app.tunnel.list;

import android.widget.ImageView;
import android.widget.TextView;

/** Holds an icon and a label view. */
public final class IconLabelHolder {

    /**
     * Both fields stay null until a caller assigns them.
     */
    public ImageView icon;
    public TextView  label;

}

package app.tunnel.list;

import android.widget.ImageView;
import android.widget.TextView;

/** Views of one WebVPN resource row, stored as the row's tag. */
public final class WebvpnResourceHolder {

    /**
     * Filled once, when the row is inflated in any mode other than 0.
     */
    public ImageView icon;
    public TextView  label;

}

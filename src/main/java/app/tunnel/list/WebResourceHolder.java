package app.tunnel.list;

import android.widget.ImageView;
import android.widget.TextView;

/** Views of one web resource row, stored as the row's tag. */
public final class WebResourceHolder {

    /**
     * Filled once, when the row is inflated in mode 0.
     */
    public ImageView icon;
    public TextView  label;

}

package app.tunnel.list;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

/** Views of one tunnel row, stored as the row's tag. */
public final class TunnelRowHolder {

    /**
     * row is also the click target that opens the tunnel's resource.
     */
    public LinearLayout row;
    public ImageView    statusIcon;
    public ImageView    typeIcon;
    public TextView     nameText;
    public TextView     stateText;
    public Switch       toggle;

}

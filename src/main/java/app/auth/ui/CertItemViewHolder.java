/*
 * Caches one history row's views; TerminalInfoAdapter stores it as the row tag for reuse.
 */
package app.auth.ui;

import android.widget.CheckBox;
import android.widget.TextView;

public final class CertItemViewHolder {
    public CheckBox checkBox;
    public TextView detailOneView;
    public TextView detailThreeView;
    public TextView detailTwoView;
    public TextView nameView;
}

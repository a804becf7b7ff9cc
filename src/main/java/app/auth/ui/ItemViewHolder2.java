/*
 * Holds the views of one list row: three marquee text labels and one radio button.
 */
package app.auth.ui;

import android.widget.RadioButton;

import com.elnerel.etrust.ui.sdpcustom.MarqueeTextView;

public final class ItemViewHolder2 {
    public MarqueeTextView detailLabel;
    public RadioButton radioButton;
    public MarqueeTextView subLabel;
    public MarqueeTextView label;
}

package app.auth.ui;

import android.widget.Button;

import com.elnerel.etrust.ui.sdpcustom.MarqueeTextView;

/**
 * Row views for MultiTypeListAdapter's terminal list (the default viewType). The holder is stored
 * as the view tag, so findViewById runs once per inflated row.
 */
public final class TerminalInfoViewHolder {
    public Button actionButton;
    public MarqueeTextView hostView;
    public MarqueeTextView imeiView;
    public MarqueeTextView ipView;
    public MarqueeTextView lastLoginView;
    public MarqueeTextView macView;
    public MarqueeTextView manufacturerView;
    public MarqueeTextView osView;
}

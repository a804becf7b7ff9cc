package com.elnerel.etrust.ui.sdpcustom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The shade laid over the resource page while the terminal is isolated. Its owner gives the
 * container (parentView), adds it there to show it and detaches it to hide it.
 */
public class SdpTerminalIsolatorShadeView extends FrameLayout {
    public FrameLayout parentView;

    public SdpTerminalIsolatorShadeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setClickable(true);
    }

    public void setParentView(FrameLayout parent) {
        this.parentView = parent;
    }

    /** Removes this view from whatever holds it (nothing happens when it is not attached). */
    public void detachFromParent() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}

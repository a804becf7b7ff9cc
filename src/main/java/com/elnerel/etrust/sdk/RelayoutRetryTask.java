package com.elnerel.etrust.sdk;

import android.app.Activity;
import android.view.Window;

/**
 * Hands the top activity's window attributes to its window again, so the next relayout carries
 * the layout params the screenshot handler acts on.
 */
public class RelayoutRetryTask implements Runnable {
    public final HandlerHolder holder;

    public RelayoutRetryTask(HandlerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        Activity activity = TopActivityTracker.Holder.INSTANCE.topActivity;
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        Window window = activity.getWindow();
        window.setAttributes(window.getAttributes());
    }
}

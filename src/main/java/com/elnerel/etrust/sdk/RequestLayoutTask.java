package com.elnerel.etrust.sdk;

import android.app.Activity;
import android.view.View;

/**
 * Lays the activity's window out again, so the window session sees a relayout and the
 * watermark hook can add or refresh its view.
 */
public class RequestLayoutTask implements Runnable {
    public final WaterMarkManager manager;
    public final Activity activity;

    public RequestLayoutTask(WaterMarkManager manager, Activity activity) {
        this.manager = manager;
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.getWindow() == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        decorView.requestLayout();
        decorView.invalidate();
    }
}

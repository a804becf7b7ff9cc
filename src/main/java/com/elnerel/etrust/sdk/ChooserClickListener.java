package com.elnerel.etrust.sdk;

import android.app.Activity;
import android.view.View;

/**
 * A tap outside the share chooser's list closes it without sharing.
 */
public class ChooserClickListener implements View.OnClickListener {
    public final Activity activity;

    public ChooserClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

package com.elnerel.etrust.sdk;

import android.app.Activity;
import android.view.View;

/**
 * A tap on the refusal screen closes it.
 */
public class NoChooseClickListener implements View.OnClickListener {
    public final Activity activity;

    public NoChooseClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

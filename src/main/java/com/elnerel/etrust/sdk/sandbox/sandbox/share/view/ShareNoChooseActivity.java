/*
 * Shows a centered notice on a white screen saying sharing is blocked, with a scheme-specific
 * message when the launching intent sets intent_key_is_can_not_share_scheme; taps anywhere are
 * handed to NoChooseClickListener.
 */
package com.elnerel.etrust.sdk.sandbox.sandbox.share.view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnerel.etrust.sdk.NoChooseClickListener;

public class ShareNoChooseActivity extends Activity {
    public boolean isSchemeBlocked = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra defaults to false, which gives the general blocked message.
        isSchemeBlocked = getIntent().getBooleanExtra("intent_key_is_can_not_share_scheme", false);
        RelativeLayout rootLayout = new RelativeLayout(this);
        TextView textView = new TextView(this);
        textView.setTextSize(20);
        textView.setTextColor(Color.BLACK);
        String text = "禁止分享";
        if(isSchemeBlocked){
            text = "禁止scheme分享";
        }
        textView.setText(text);
        rootLayout.addView(textView);
        rootLayout.setGravity(Gravity.CENTER);
        rootLayout.setBackgroundColor(Color.WHITE);
        rootLayout.setOnClickListener(new NoChooseClickListener(this));
        setContentView(rootLayout);
    }
}

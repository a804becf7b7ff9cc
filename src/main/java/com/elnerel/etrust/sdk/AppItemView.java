package com.elnerel.etrust.sdk;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of the share chooser: the app's icon and name.
 */
public class AppItemView extends LinearLayout {
    private final ImageView appIcon;
    private final TextView appName;

    public AppItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = DensityUtil.toPixels(context, 10);
        setPadding(padding, padding, padding, padding);
        int iconSize = DensityUtil.toPixels(context, 40);
        appIcon = new ImageView(context);
        addView(appIcon, new LayoutParams(iconSize, iconSize));
        appName = new TextView(context);
        appName.setTextSize(16);
        appName.setTextColor(Color.BLACK);
        LayoutParams nameParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        nameParams.leftMargin = padding;
        addView(appName, nameParams);
    }

    public TextView getAppName() {
        return appName;
    }

    public ImageView getAppIcon() {
        return appIcon;
    }
}

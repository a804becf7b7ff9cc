package com.elnerel.etrust.sdk;

import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

/**
 * One app of the share chooser: its icon, label and the activity a share goes to.
 */
public class ShareItem {
    public Drawable icon;
    public String label;
    public ResolveInfo info;
}

/*
 * Holds one TextView reference, which starts as null.
 */
package app.auth.ui;

import android.widget.TextView;

public final class TextViewHolder {
    public TextView textView = null;
}

/*
 * Holds four TextView references and one ImageView so callers can cache child views; it has no
 * behaviour.
 */
package app.auth.ui;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder for cached child views.
 */
public final class FormViews {
    public TextView usernameView;
    public TextView passwordView;
    public TextView confirmView;
    public TextView hintView;
    public ImageView toggleIcon;
}

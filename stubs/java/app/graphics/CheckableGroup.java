// Stand-in for the Material check box's animated button drawable, tinted from its check boxes
// (reached only from library code).
package app.graphics;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableWrapper;

import app.widget.CheckBoxHolder;

import java.util.ArrayList;

public class CheckableGroup extends DrawableWrapper {
    public final ArrayList<CheckBoxHolder> holders = new ArrayList<>();

    public CheckableGroup(Drawable drawable) {
        super(drawable);
    }
}

// Stand-in for an AppCompat animated container drawable (reached only from library code).
package drawable;

import android.graphics.drawable.LayerDrawable;

public class ContainerDrawable extends LayerDrawable {
    private boolean animating;

    public ContainerDrawable(android.graphics.drawable.Drawable[] layers) {
        super(layers);
    }

    public void animate(boolean schedule) {
        animating = schedule;
    }
}

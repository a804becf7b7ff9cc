// Stand-in for AndroidX ActionBar (app.compat2.V_2 is its shrunk name): the bar at the top of a CompatActivity.
package app.compat2;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows the activity's title, or the custom view once the screen displays it.
 */
public class ActionBarHelper {
    /** The bar's container. */
    public final ActionBarContainer containerView;
    private final TextView titleView;
    private View customView;
    private boolean showCustom;
    private boolean showTitle = true;

    public ActionBarHelper(Activity activity) {
        containerView = new ActionBarContainer(activity);
        containerView.setVisibility(View.GONE);
        titleView = new TextView(activity);
        titleView.setText(activity.getTitle());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad / 2, pad, pad / 2);
        containerView.addView(titleView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** setCustomView(view). */
    public final void setCustomView(View view) {
        if (customView != null) {
            containerView.removeView(customView);
        }
        customView = view;
        if (view != null) {
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            int height = lp != null ? lp.height : ViewGroup.LayoutParams.WRAP_CONTENT;
            containerView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        update();
    }

    /** setDisplayShowCustomEnabled(true). */
    public final void showCustomView() {
        showCustom = true;
        update();
    }

    /** setDisplayShowTitleEnabled(show). */
    public final void setShowTitle(boolean show) {
        showTitle = show;
        update();
    }

    public final void setElevation(float elevation) {
        containerView.setElevation(elevation);
    }

    private void update() {
        if (customView != null) {
            customView.setVisibility(showCustom ? View.VISIBLE : View.GONE);
        }
        titleView.setVisibility(showTitle ? View.VISIBLE : View.GONE);
    }

    /** Stand-in for AndroidX ActionBarContainer: the bar's background holder. */
    public static class ActionBarContainer extends FrameLayout {
        public ActionBarContainer(android.content.Context context) {
            super(context);
        }

        public final void setPrimaryBackground(Drawable background) {
            setBackground(background);
        }
    }
}

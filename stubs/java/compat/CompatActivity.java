// Stand-in for AndroidX AppCompatActivity: a fragment activity with an action bar at the top of its window.
package compat;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import app.compat2.ActionBarHelper;

/**
 * The window's content is a column of the action bar (hidden until the screen asks for it) and
 * the screen's own layout.
 */
public class CompatActivity extends FragmentActivity {
    private LinearLayout root;
    private FrameLayout content;
    private ActionBarHelper actionBarHelper;

    private void ensureRoot() {
        if (root != null) {
            return;
        }
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        actionBarHelper = new ActionBarHelper(this);
        root.addView(actionBarHelper.containerView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        content = new FrameLayout(this);
        root.addView(content, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.setContentView(root);
    }

    /** getSupportActionBar. */
    public final ActionBarHelper getActionBarHelper() {
        ensureRoot();
        actionBarHelper.containerView.setVisibility(View.VISIBLE);
        return actionBarHelper;
    }

    @Override
    public void setContentView(int layoutResID) {
        ensureRoot();
        content.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, content, true);
    }

    @Override
    public void setContentView(View view) {
        ensureRoot();
        content.removeAllViews();
        content.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        ensureRoot();
        content.removeAllViews();
        content.addView(view, params);
    }
}

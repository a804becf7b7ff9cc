// Stand-in for AppCompat AlertDialog: a platform dialog laid out from its DialogController (reached
// only from library code).
package app.compat2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CompatDialog extends Dialog {
	public final DialogController controller;

	public CompatDialog(Context context, int themeResId) {
		super(context, resolveTheme(context, themeResId));
		this.controller = new DialogController(getContext(), this, getWindow());
	}

	/** A full theme id is kept; otherwise the context theme's alert dialog theme is used. */
	public static int resolveTheme(Context context, int themeResId) {
		if (((themeResId >>> 24) & 255) >= 1) {
			return themeResId;
		}
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true);
		return value.resourceId;
	}

	/** The window whose features the controller requests. */
	public Window getDelegate() {
		return getWindow();
	}

	public void close() {
		dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout content = new LinearLayout(getContext());
		content.setOrientation(LinearLayout.VERTICAL);
		DialogController c = controller;
		if (c.customView != null) {
			content.addView(c.customView);
		} else if (c.title != null && c.showTitle) {
			TextView titleView = new TextView(getContext());
			titleView.setText(c.title);
			c.titleView = titleView;
			content.addView(titleView);
		}
		if (c.listView != null) {
			c.listView.setAdapter(c.listAdapter);
			if (c.checkedItem > -1) {
				c.listView.setItemChecked(c.checkedItem, true);
				c.listView.setSelection(c.checkedItem);
			}
			content.addView(c.listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		setContentView(content);
	}
}

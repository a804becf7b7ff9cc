/*
 * Holds an int and a params object whose meaning depends on how the builder is used. build()
 * treats params as DialogParams and creates a CompatDialog, copying the custom title view, or else
 * the title and icon, plus list settings into the new dialog's DialogController. perform() instead
 * treats params as a BottomSheetBehavior and passes the int to E. The Context constructor is the
 * one that sets params to DialogParams, which is what build() needs.
 */
package app.compat2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.accessibility.ViewCommand;
import app.core.Element;

public final class DialogBuilder implements ViewCommand {
    public int themeResId;
    public Object params;

    public DialogBuilder(int themeResId, Element element) {
        this.themeResId = themeResId;
        this.params = new Element[]{element};
    }

	public CompatDialog build() {
		CompatDialog dialog = new CompatDialog(((DialogParams) this.params).context, themeResId);
		DialogParams alertParams = (DialogParams) this.params;
		View customTitle = alertParams.customTitleView;
		DialogController controller = dialog.controller;
		// A custom title view replaces both title and icon; those two are applied only when it is
		// null.
		if (customTitle != null) {
			controller.customView = customTitle;
		} else {
			CharSequence title = alertParams.title;
			if (title != null) {
				controller.title = title;
				TextView titleView = controller.titleView;
				if (titleView != null) {
					titleView.setText(title);
				}
			}

			Drawable icon = alertParams.icon;
			if (icon != null) {
				controller.icon = icon;
				// Zeroing iconResId leaves the drawable as the controller's only icon source.
				controller.iconResId = 0;
				ImageView iconView = controller.iconView;
				if (iconView != null) {
					iconView.setVisibility(View.VISIBLE);
					controller.iconView.setImageDrawable(icon);
				}
			}
		}

		if (alertParams.adapter != null) {
			int layoutRes = controller.listLayoutRes;
			AlertController$RecycleListView listView = (AlertController$RecycleListView) alertParams.inflater.inflate(layoutRes, null);
			if (alertParams.singleChoice) {
				layoutRes = controller.singleChoiceLayoutRes;
			} else {
				layoutRes = controller.simpleItemLayoutRes;
			}

			ListAdapter adapter = alertParams.adapter;
			if (adapter == null) {
				adapter = new ItemAdapter(alertParams.context, layoutRes, 16908308, (Object[]) null);
			}

			controller.listAdapter = adapter;
			controller.checkedItem = alertParams.checkedItem;
			// Item clicks go through ItemClickListener kind 0, which calls the params' listener
			// with the position and closes the dialog unless singleChoice is set.
			if (alertParams.onClickListener != null) {
				listView.setOnItemClickListener(new ItemClickListener(alertParams, 0, controller));
			}

			if (alertParams.singleChoice) {
				listView.setChoiceMode(1);
			}

			controller.listView = listView;
		}

		// Every built dialog is cancelable, including by outside touch, with cancel and dismiss
		// listeners reset to null. Only the key listener is taken from params.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(null);
		dialog.setOnDismissListener(null);
		DialogInterface.OnKeyListener keyListener = alertParams.onKeyListener;
		if (keyListener != null) {
			dialog.setOnKeyListener(keyListener);
		}

		return dialog;
	}

	/**
	 * Always reports the view command as handled.
	 */
	@Override
	public boolean perform(View view) {
		((BottomSheetBehavior) params).E(themeResId);
		return true;
	}

    public DialogBuilder(int themeResId, Object params) {
        this.params = params;
        this.themeResId = themeResId;
    }

    public DialogBuilder(int themeResId, Object[] params) {
        this.themeResId = themeResId;
        this.params = params;
    }

    /**
     * resolveTheme runs twice: once from 0 to give theme, then on theme for the
     * ContextThemeWrapper. themeResId keeps the first result.
     */
    public DialogBuilder(Context context) {
        int theme = CompatDialog.resolveTheme(context, 0);
        this.params = new DialogParams(new ContextThemeWrapper(context, CompatDialog.resolveTheme(context, theme)));
        this.themeResId = theme;
    }

    public DialogBuilder() {}
}

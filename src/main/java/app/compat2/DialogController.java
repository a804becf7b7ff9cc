/*
 * Keeps the views, layout resources, list state and listeners of one CompatDialog, built from its
 * context, dialog and window. The constructor reads layout resources and the showTitle flag from
 * the theme, creates a WeakHandler that holds the dialog weakly and requests window feature 1 from
 * the dialog's delegate. buttonClickListener posts dismiss messages to that handler. The two
 * static helpers set scroll-indicator visibility and choose between a preferred and a fallback
 * view, inflating stubs.
 */
package app.compat2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertController$RecycleListView;
import androidx.core.widget.NestedScrollView;

import theme.ThemeAttrs;

public final class DialogController {
	public final CompatDialog dialog;
	public final Window window;
	public final int simpleItemLayoutRes;
	public final int panelBackgroundRes;
	public final WeakHandler handler;
	public CharSequence title;
	public NestedScrollView scrollView;
	public int iconResId = 0;
	public Drawable icon;
	public TextView titleView;
	public TextView messageView;
	public ImageView iconView;
	public Button positiveButton;
	public Button negativeButton;
	public Button neutralButton;
	public View customView;
	public AlertController$RecycleListView listView;
	public ListAdapter listAdapter;
	/**
	 * -1 means no item is checked until DialogBuilder copies checkedItem from the params.
	 */
	public int checkedItem = -1;
	public final boolean showTitle;
	/**
	 * Kind 0 makes each click post a what=1 message carrying dialog, which handler answers by
	 * dismissing it.
	 */
	public final ClickListener buttonClickListener = new ClickListener(0, this);
	public final Context context;
	public final int listLayoutRes;
	public final int singleChoiceLayoutRes;

	public DialogController(Context context, CompatDialog dialog, Window window) {
		this.context = context;
		this.dialog = dialog;
		this.window = window;
		this.handler = new WeakHandler(dialog);
		// Attributes are read by index into ThemeAttrs.LAYOUT_ATTRS, so the indexes must follow that
		// array's order. A missing resource yields 0, and some reads are discarded.
		TypedArray attrs = context.obtainStyledAttributes(null, ThemeAttrs.LAYOUT_ATTRS, 2130968619, 0);
		this.panelBackgroundRes = attrs.getResourceId(0, 0);
		attrs.getResourceId(2, 0);
		this.listLayoutRes = attrs.getResourceId(4, 0);
		attrs.getResourceId(5, 0);
		this.singleChoiceLayoutRes = attrs.getResourceId(7, 0);
		this.simpleItemLayoutRes = attrs.getResourceId(3, 0);
		this.showTitle = attrs.getBoolean(6, true);
		attrs.getDimensionPixelSize(1, 0);
		attrs.recycle();
		// Feature requests must come before the dialog's content is set, which is why this is done
		// during construction.
		dialog.getDelegate().requestFeature(1);
	}

	/**
	 * Each indicator is VISIBLE (0) only while the view can still scroll that way, up for the top
	 * one and down for the bottom one. Otherwise it is INVISIBLE (4), so its layout space is kept,
	 * and a null indicator is skipped.
	 */
	public static void updateScrollIndicators(View scrollable, View topIndicator, View bottomIndicator) {
		if (topIndicator != null) {
			byte visibility;
			if (scrollable.canScrollVertically(-1)) {
				visibility = 0;
			} else {
				visibility = 4;
			}

			topIndicator.setVisibility(visibility);
		}

		if (bottomIndicator != null) {
			byte visibility;
			if (scrollable.canScrollVertically(1)) {
				visibility = 0;
			} else {
				visibility = 4;
			}

			bottomIndicator.setVisibility(visibility);
		}
	}

	/**
	 * A non-null preferred wins, and fallback is first removed from its parent so only one of the
	 * two stays attached. Otherwise fallback is used. The chosen view is inflated if it is a
	 * ViewStub, and the result must be a ViewGroup or the cast fails.
	 */
	public static ViewGroup inflateIfStub(View preferred, View fallback) {
		if (preferred == null) {
			if (fallback instanceof ViewStub) {
				fallback = ((ViewStub) fallback).inflate();
			}

			return (ViewGroup) fallback;
		} else {
			if (fallback != null) {
				ViewParent parent = fallback.getParent();
				if (parent instanceof ViewGroup) {
					((ViewGroup) parent).removeView(fallback);
				}
			}

			View result = preferred;
			if (preferred instanceof ViewStub) {
				result = ((ViewStub) preferred).inflate();
			}

			return (ViewGroup) result;
		}
	}
}

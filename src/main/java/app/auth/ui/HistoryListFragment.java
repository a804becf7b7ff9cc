/*
 * Shows a list of records that a CertLoader loads in the background. updateViews switches the
 * screen between a loading view, an empty-state view and the list. y creates the record and
 * selection lists and the adapter, sets loading and starts the load; onListLoaded takes the
 * result, clears loading and redraws. z builds the views and a custom action bar, and updateViews
 * does nothing until z has set listLayout. Clicks on the action bar texts open a scan prompt or,
 * when selectedRecords is not empty, a delete confirmation. w with request code 1 empties the
 * records and loads again.
 */
package app.auth.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.B_2;
import com.elnerel.etrust.R;

import app.sdp.db.CertLoader;
import app.sdp.db.LoadTask;
import app.sdp.db.ResultCallback;
import app.dialog.AlertDialogBuilder;
import app.dispatch.ActionDispatcher;
import app.compat3.ClickHandler;
import app.compat2.ActionBarHelper;
import compat.CompatActivity;
import app.auth.TaskRunner;
import app.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.concurrent.Future;

public class HistoryListFragment extends B_2 implements ResultCallback,
		View.OnClickListener
{

	/**
	 * Null until z runs; updateViews treats a null value as the sign that no views exist yet.
	 */
	public LinearLayout listLayout;

	public TerminalInfoAdapter recordAdapter;

	public ListView recordList;

	/**
	 * Replaced by the list passed to onListLoaded, so the adapter must be handed each new list
	 * through setItems.
	 */
	public ArrayList records;

	/**
	 * True from the start of each load until onListLoaded runs; while it is true, updateViews
	 * shows the loading text instead of the list or the empty message.
	 */
	public boolean loading = false;

	/**
	 * Read by the delete action: while this list is empty, a click on the right title text does
	 * nothing.
	 */
	public ArrayList selectedRecords;

	public CheckBox selectAllCheckBox;

	/**
	 * A cancels this with interruption when it is set and not yet done.
	 */
	public Future loadTask;

	public LinearLayout listContainer;

	public RelativeLayout emptyLayout;

	public TextView emptyTitle;

	public TextView emptyMessage;

	@Override
	public final void x(Context context)
	{
		super.x(context);
	}

	@Override
	public final void y(Bundle savedInstanceState)
	{
		super.y(savedInstanceState);
		records = new ArrayList();
		selectedRecords = new ArrayList();
		recordAdapter = new TerminalInfoAdapter(this, records, 0);
		// Set before the load starts, so the first updateViews call from z shows the loading text.
		loading = true;
		final CertLoader loader = new CertLoader(this, 1);
		// This fragment is passed to the loader and implements ResultCallback, whose onListLoaded
		// applies the loaded list.
		TaskRunner.submit(new LoadTask(loader),
				new LoadTask(loader), null);
	}

	@Override
	public final View z(LayoutInflater inflater, ViewGroup container)
	{
		final View view = inflater.inflate(R.layout.fragment_list, container,
				false);
		listLayout = (LinearLayout) view.findViewById(R.id.list_layout);
		listContainer = (LinearLayout) view.findViewById(R.id.list_container);
		emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
		emptyTitle = (TextView) view.findViewById(R.id.empty_title);
		emptyMessage = (TextView) view.findViewById(R.id.empty_detail);
		recordList = (ListView) view.findViewById(R.id.list);
		// The header and footer are zero-size ViewStubs; with a header present, ListView positions
		// run one ahead of adapter positions.
		recordList.addHeaderView(new ViewStub(i()));
		recordList.addFooterView(new ViewStub(i()));
		recordList.setAdapter(recordAdapter);
		selectAllCheckBox = (CheckBox) view
				.findViewById(R.id.list_item_checkbox);
		selectAllCheckBox.setOnClickListener(new SelectAllListener(this, 0));
		selectAllCheckBox.setChecked(false);
		// The cast throws ClassCastException if i() returns anything other than a CompatActivity.
		CompatActivity activity = (CompatActivity) i();
		ActionBarHelper helper = activity
				.getActionBarHelper();
		View customView = LayoutInflater.from(i()).inflate(
				R.layout.main_action_bar, new LinearLayout(i()), false);
		TextView title = (TextView) customView
				.findViewById(R.id.titler_connective_label);
		title.setText(R.string.main_tab_title_history);

		LinearLayout backView = (LinearLayout) customView
				.findViewById(R.id.titler_back_layout);
		backView.setVisibility(View.VISIBLE);

		LinearLayout optionView = (LinearLayout) customView
				.findViewById(R.id.titler_options_layout);
		optionView.setVisibility(View.GONE);

		TextView titletext1 = (TextView) customView
				.findViewById(R.id.titler_back_title_text_view);
		// Both title texts are routed to onClick, which tells them apart by view id; the back
		// layout gets its own SelectAllListener with kind 1.
		titletext1.setOnClickListener(this);
		TextView titletext2 = (TextView) customView
				.findViewById(R.id.titler_right_text_view);
		RelativeLayout backLayout = (RelativeLayout) customView
				.findViewById(R.id.login_back_view);
		backLayout.setOnClickListener(new SelectAllListener(this, 1));
		titletext2.setOnClickListener(this);

		// Installs the custom bar, shows it in place of the default title and removes the bar's
		// elevation.
		helper.setCustomView(customView);
		helper.showCustomView();
		helper.setShowTitle(false);
		helper.setElevation(0);
		// Needed because an onListLoaded call that arrived before the views existed returned early
		// from updateViews; this call shows whatever loading and records now hold.
		updateViews();
		return view;
	}

	public final void updateViews()
	{
		if (listLayout == null)
		{
			return;
		}
		if (loading)
		{
			listLayout.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			emptyMessage.setVisibility(View.GONE);
			emptyTitle.setText(R.string.loading);
		}
		else
		{
			// Example: a finished load with zero records hides the list and shows the no-history
			// title with its detail message.
			if (records.size() == 0)
			{
				listLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				emptyTitle.setText(R.string.title_no_cert_history);
				emptyMessage.setVisibility(View.VISIBLE);
				emptyMessage.setText(R.string.message_no_related_history);
			}
			else
			{
				// listContainer is made visible only here; the other two branches leave it as it
				// was.
				listContainer.setVisibility(View.VISIBLE);
				listLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public final void onListLoaded(ArrayList list)
	{
		// A null list only clears loading; the records, the adapter and the views are updated only
		// when a list arrives.
		loading = false;
		if (list != null)
		{
			records = list;
			// The adapter needs the new list because records now points to a different object than
			// the one the adapter was built with.
			recordAdapter.setItems(records);
			updateViews();
		}
	}

	@Override
	public final void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.titler_back_title_text_view)
		{
			// Shows a scan prompt whose positive button runs ActionDispatcher action 7 on this
			// fragment.
			new AlertDialogBuilder(i())
					.show(R.string.title_scan,
							R.string.message_scan,
							R.string.button_scan_code,
							new ActionDispatcher(
									7, this), null);
		}
		else if (id == R.id.titler_right_text_view)
		{
			if (selectedRecords.size() == 0)
			{
				return;
			}
			ConfirmDialog confirmDialog = new ConfirmDialog(i(), 3);
			confirmDialog.title = p(R.string.confrim_delete);
			// Confirming runs ClickHandler action 21 with this fragment and the dialog.
			confirmDialog.confirmListener = new ClickHandler(
					this, 21, confirmDialog);
			confirmDialog.show();
		}
	}

	@Override
	public final void w(int requestCode, int resultCode, Intent data)
	{
		// Only request code 1 is handled: it empties the current list, sets loading and starts a
		// fresh load; any other code reaches the AssertionError.
		switch (requestCode)
		{
		case 1:
			records.clear();
			loading = true;
			final CertLoader loader = new CertLoader(this, 1);
			TaskRunner.submit(new LoadTask(loader),
					new LoadTask(loader), null);
			return;
		default:
		}
		throw new AssertionError();
	}

	@Override
	public final void A()
	{
		// 标记生命周期回调已调用
		E = true;
		if (loadTask != null && !loadTask.isDone())
		{
			loadTask.cancel(true);
		}
	}

}

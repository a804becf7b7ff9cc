/*
 * Forwards adapter item clicks. Kind 0 passes the position to the dialog's listener from
 * DialogParams; any other kind makes a DropdownPopup select the row, replay the click when its
 * adapter view has a listener, then dismiss itself.
 */
package app.compat2;

import android.view.View;
import android.widget.AdapterView;

import app.compat3.DropdownPopup;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
	public final int kind;
	public final Object owner;
	public final Object controller;

	public ItemClickListener(Object owner, int kind, Object controller) {
		this.kind = kind;
		this.owner = owner;
		this.controller = controller;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		switch (this.kind) {
			case 0:
				DialogParams params = (DialogParams) this.owner;
				params.onClickListener.onClick(((DialogController) this.controller).dialog, position);

				// Only lists that are not single-choice close the dialog after an item click.
				if (!params.singleChoice) {
					((DialogController) this.controller).dialog.close();
				}

				return;
			default:
				DropdownPopup popup = (DropdownPopup) this.owner;
				popup.adapterView.setSelection(position);
				if (popup.adapterView.getOnItemClickListener() != null) {
					popup.adapterView.performItemClick(view, position, popup.adapter.getItemId(position));
				}

				popup.dismiss();
		}
	}
}

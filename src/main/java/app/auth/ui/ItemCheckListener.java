/*
 * Handles clicks on a history row's checkbox. It copies the new checked state into the adapter's
 * per-position map and adds or removes that row's KeyRequest in the fragment's selection, keeping
 * the two in step.
 */
package app.auth.ui;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;

import app.sdk.KeyRequest;

public final class ItemCheckListener implements View.OnClickListener {
    public final int position;
    public final CheckBox checkBox;
    public final KeyRequest info;
    public final TerminalInfoAdapter adapter;

    public ItemCheckListener(TerminalInfoAdapter adapter, int position, CheckBox checkBox, KeyRequest info) {
        this.adapter = adapter;
        this.position = position;
        this.checkBox = checkBox;
        this.info = info;
    }

    @Override
    public final void onClick(View view) {
        TerminalInfoAdapter adapter = this.adapter;
        ((SparseBooleanArray) adapter.checkedStates).put(this.position, this.checkBox.isChecked());
        if (this.checkBox.isChecked()) {
            ((HistoryListFragment) adapter.owner).selectedRecords.add(this.info);
        } else {
            ((HistoryListFragment) adapter.owner).selectedRecords.remove(this.info);
        }
    }
}

/*
 * Handles the select-all checkbox of the history list in mode 0, and in any other mode closes the
 * hosting activity. Select-all keeps the adapter's checked map and the fragment's selectedRecords
 * in step, then redraws the list.
 */
package app.auth.ui;

import android.util.SparseBooleanArray;
import android.view.View;

import app.sdk.KeyRequest;

public final class SelectAllListener implements View.OnClickListener {
    public final int mode;
    public final HistoryListFragment owner;

    public SelectAllListener(HistoryListFragment fragment, int mode) {
        this.mode = mode;
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        HistoryListFragment fragment = this.owner;
        int i = mode;
        switch (i) {
            case 0:
                // The box is read after the click has toggled it, so checked means select
                // everything.
                if (fragment.selectAllCheckBox.isChecked()) {
                    TerminalInfoAdapter adapter = fragment.recordAdapter;
                    for (int index = 0; index < adapter.getCount(); index++) {
                        // Only rows not yet checked are added, so records of rows already checked
                        // are not added a second time.
                        if (!((SparseBooleanArray) adapter.checkedStates).get(index)) {
                            ((SparseBooleanArray) adapter.checkedStates).put(index, true);
                            ((HistoryListFragment) adapter.owner).selectedRecords.add((KeyRequest) adapter.items.get(index));
                        }
                    }
                    // Redrawing makes getView set each row checkbox from the updated map.
                    adapter.notifyDataSetChanged();
                } else {
                    TerminalInfoAdapter adapter = fragment.recordAdapter;
                    for (int index = 0; index < adapter.getCount(); index++) {
                        // The whole selection is cleared once the first checked row is found.
                        // Later rows only reset their flags.
                        if (((SparseBooleanArray) adapter.checkedStates).get(index)) {
                            ((SparseBooleanArray) adapter.checkedStates).put(index, false);
                            ((HistoryListFragment) adapter.owner).selectedRecords.clear();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                return;
            default:
                // Any mode other than 0 closes the hosting activity.
                fragment.i().finish();
                return;
        }
    }
}

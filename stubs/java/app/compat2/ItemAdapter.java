// Stand-in for AppCompat AlertController.CheckedItemAdapter: the list items of an alert dialog
// (reached only from library code).
package app.compat2;

import android.content.Context;
import android.widget.ArrayAdapter;

public class ItemAdapter extends ArrayAdapter<Object> {
	public ItemAdapter(Context context, int resource, int textViewResourceId, Object[] objects) {
		super(context, resource, textViewResourceId, objects != null ? objects : new Object[0]);
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}

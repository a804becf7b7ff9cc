// Stand-in for AppCompat spinner's drop-down popup: a list popup that selects in its spinner
// (reached only from library code).
package app.compat3;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

public class DropdownPopup extends ListPopupWindow {
	public final AdapterView adapterView;
	public ListAdapter adapter;

	public DropdownPopup(Context context, AdapterView adapterView) {
		super(context);
		this.adapterView = adapterView;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		this.adapter = adapter;
	}
}

// Stand-in for AppCompat AlertController.AlertParams: what an alert dialog builder collected
// (reached only from library code).
package app.compat2;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

public class DialogParams {
	public final Context context;
	public final LayoutInflater inflater;
	public CharSequence title;
	public Drawable icon;
	public View customTitleView;
	public ListAdapter adapter;
	public boolean singleChoice;
	public int checkedItem = -1;
	public DialogInterface.OnClickListener onClickListener;
	public DialogInterface.OnKeyListener onKeyListener;

	public DialogParams(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
}

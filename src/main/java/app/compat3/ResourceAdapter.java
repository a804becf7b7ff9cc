package app.compat3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.auth.ui.ResourceListFragment;

/**
 * The resource search's suggestions: the names in the fragment's suggestion list.
 */
public final class ResourceAdapter extends BaseAdapter {
    public final ResourceListFragment fragment;

    public ResourceAdapter(ResourceListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return fragment.suggestions == null ? 0 : fragment.suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return fragment.suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText((String) getItem(position));
        return convertView;
    }
}

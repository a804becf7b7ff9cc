/*
 * A single list adapter serves three screens, chosen by viewType. Type 0 shows certificate file
 * names from an ArrayList of strings owned by CertFileList. Type 1 shows MenuItem2 titles for
 * AuthSettingsFragment. Any other type, set to 2 by the SSOListActivity constructors, shows names
 * from the activity's resourceItems. owner and items are cast per type, so a type that does not
 * match its owner throws ClassCastException.
 */
package app.jalvelin;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elnerel.etrust.R;
import com.elnerel.etrust.jalvelin.CertFileList;
import com.elnerel.etrust.ui.SSOListActivity;

import app.auth.ui.AuthSettingsFragment;
import app.auth.ui.TextViewHolder;
import app.auth.ui.SsoResourceItem;
import app.menu.MenuItem2;

import java.util.ArrayList;
import java.util.List;

public final class CertListAdapter extends BaseAdapter {
	public int viewType;
	public final Object owner;
	/**
	 * Holds the data list for types 0 and 1; for the SSO type it is reused to hold the current
	 * row's TextViewHolder instead.
	 */
	public Object items;

	public CertListAdapter(CertFileList fl, ArrayList certNames) {
		this(fl, certNames, 0);
	}

	@Override
	public Object getItem(int position) {
		// Types 0 and default go through getLabel, while type 1 returns the MenuItem2 object
		// itself.
		switch (viewType) {
		case 0:
			return getLabel(position);
		case 1:
			return ((List) items).get(position);
		default:
			return getLabel(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		switch (viewType) {
		case 0: {
			if (convertView == null)
				convertView = LayoutInflater.from((CertFileList) owner).inflate(R.layout.item_cert_file, null);

			TextView txtCert = (TextView) convertView.findViewById(R.id.cert_file_name);
			txtCert.setText((String) ((ArrayList) items).get(position));

			// Rows alternate backgrounds, row 0 gray and row 1 transparent; it is set on every
			// bind because recycled views keep the previous row's background.
			convertView.setBackgroundResource(position % 2 == 0 ? R.color.gray : android.R.color.transparent);
			return convertView;
		}
		case 1: {
			if (convertView == null)
				convertView = LayoutInflater.from(((AuthSettingsFragment) owner).k())
						.inflate(R.layout.item_login_menu, parent, false);
			TextView txtCert = (TextView) convertView.findViewById(R.id.login_menu_item_title);
			txtCert.setText(((MenuItem2) ((List) items).get(position)).title);
			return convertView;
		}
		default: {
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from((SSOListActivity) owner);
				convertView = inflater.inflate(R.layout.item_sso_resource, parent, false);

				// A new row stores its holder as the view tag, so recycled rows fetch it in the
				// else branch without another findViewById.
				TextViewHolder txtCert = new TextViewHolder();
				items = txtCert;
				txtCert.textView = (TextView) convertView.findViewById(R.id.sso_item_name);

				convertView.setTag((TextViewHolder) items);
			} else {
				items = (TextViewHolder) convertView.getTag();
			}
			((TextViewHolder) items).textView.setText(getLabel(position));

			return convertView;
		}
		}
	}

	public CertListAdapter(SSOListActivity listActivity) {
		super();
		viewType = 2;
		owner = listActivity;
	}

	public CertListAdapter(SSOListActivity listActivity, int unused) {
		this(listActivity);
	}

	public CertListAdapter(Object owner, ArrayList items, int viewType) {
		super();
		this.viewType = viewType;
		this.owner = owner;
		this.items = items;
	}

	public String getLabel(int position) {
		switch (viewType) {
		case 0:
			return (String) ((ArrayList) items).get(position);
		// Every non-zero type reads the SSO activity's resourceItems, so only type 0 and the SSO
		// type route through here.
		default:
			return ((SsoResourceItem) ((SSOListActivity) owner).resourceItems.get(position)).name;
		}
	}

	@Override
	public int getCount() {
		switch (viewType) {
		case 0:
			return ((ArrayList) items).size();
		case 1:
			return ((List) items).size();
		default:
			return ((SSOListActivity) owner).resourceItems.size();
		}
	}

}

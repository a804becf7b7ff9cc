/*
 * Lists the resources whose single-sign-on credentials the current user may edit. onCreate sets up
 * the action bar and hands item taps to a GridItemClickListener. Each onResume rebuilds
 * resourceItems from ControllerProfile, web resources first (tagged 1) and then web VPN resources
 * (tagged 2), so profile changes show up whenever the screen returns to the foreground. When
 * nothing qualifies, an empty-state text is shown instead of setting an adapter.
 */
package com.elnerel.etrust.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.data.profile.WebResourceInfo;
import com.elnerel.etrust.sdk.data.profile.WebvpnResourceInfo;

import app.compat2.ActionBarHelper;
import app.compat2.ClickListener;

import app.auth.ui.SsoResourceItem;

import app.jalvelin.CertListAdapter;

import listeners.GridItemClickListener;

import java.util.ArrayList;

public class SSOListActivity extends AppCompatBaseActivity {

    public ListView listView;

	/**
	 * Raw ArrayList of SsoResourceItem entries, replaced by a new list on every onResume.
	 */
	public ArrayList resourceItems;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_sso_list);

		ActionBarHelper actionBarHelper = this.getActionBarHelper();
		ViewGroup customActionBarView = (ViewGroup) LayoutInflater.from(this)
				.inflate(R.layout.actionbar_layout,new LinearLayout(this), false);
		RelativeLayout backLayout = (RelativeLayout)customActionBarView.findViewById(R.id.left_container);
		TextView leftTextView = (TextView)customActionBarView.findViewById(R.id.left_title);
		leftTextView.setText(R.string.sdp_sso_list_action);
		// The back area uses the shared ClickListener with index 17.
		backLayout.setOnClickListener(new ClickListener(17,this));
		actionBarHelper.setCustomView(customActionBarView);
		actionBarHelper.showCustomView();
		actionBarHelper.setShowTitle(false);
		actionBarHelper.setElevation(0);

		listView = (ListView) findViewById(R.id.lv_sso_resource_list);
		listView.setOnItemClickListener(new GridItemClickListener(this));
	}

	@Override
	public final void onResume() {
		super.onResume();
		// Prepare the data.
		resourceItems = new ArrayList();
		// Web resources
		ArrayList<WebResourceInfo> l3WebResources = ControllerProfile.getControllerProfile().getAvailableWebResource();
		// A web resource is listed only if its SSO type is neither 0 nor 4, its modifiable value
		// is exactly 1 and it is not a group shortcut; e.g. type 2, modifiable 1, not a shortcut
		// is kept.
		for (int i = 0; i < l3WebResources.size(); i++) {
			WebResourceInfo info = l3WebResources.get(i);
			// Do not support SSO type
			if (info.getSsoType() == 0
					|| info.getSsoType() == 4) {
				continue;
			}
			// If current user can modify sso authentication info
			if (info.getSsoModifiable() != 1) {
				continue;
			}

			// If not short cut resource
			if (info.isGroupShortCutResource() == true) {
				continue;
			}
			// The third argument 1 tags the entry as a web resource, and because only modifiable
			// value 1 reaches this line, the last argument is always true here.
			SsoResourceItem l = new SsoResourceItem(info.getMapid(), info.getName(), 1,
					info.getSsoName(), info.getSsoPwd(), info.getSsoModifiable() != 0);
			resourceItems.add(l);
		}
		// Web VPN resources
		ArrayList<WebvpnResourceInfo> l7WebResources = ControllerProfile.getControllerProfile().getAvailableWebvpnResource();
		// Web VPN resources pass the same type and modifiable filters, but there is no shortcut
		// check.
		for (int i = 0; i < l7WebResources.size(); i++) {
			WebvpnResourceInfo info = l7WebResources.get(i);
			// Do not support SSO type
			if (info.getSsoType() == 0 || info.getSsoType() == 4) {
				continue;
			}
			// If current user can modify sso authentication info
			if (info.getSsoModifiable() != 1) {
				continue;
			}
			// Tag 2 marks a web VPN entry; as above, the last argument is always true.
			SsoResourceItem l = new SsoResourceItem(info.getMapid(), info.getName(), 2,
					info.getSsoName(), info.getSsoPwd(), info.getSsoModifiable() != 0);
			resourceItems.add(l);
		}

		// If there is no sso modifiable resource.
		if (resourceItems.size() == 0) {
			// With no items the empty-state text is shown and no adapter is set.
			final TextView text1View = (TextView) findViewById(R.id.tv_sso_list_empty);
			text1View.setVisibility(View.VISIBLE);
		}
		else {
			// A new adapter, built with this activity and 0, is set on every resume that finds at
			// least one item.
			listView.setAdapter(new CertListAdapter(this, 0));
		}
	}
}

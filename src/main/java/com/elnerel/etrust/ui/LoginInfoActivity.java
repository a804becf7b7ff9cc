/*
 * Shows details of the current login. onCreate builds a custom action bar with a clickable back
 * box, binds the text views, fills in the user name, virtual addresses and controller name, and
 * then starts a background thread running a j_2 made with this activity. onDestroy sets destroyed
 * after the superclass teardown.
 */
package com.elnerel.etrust.ui;

import app.sdp.db.AppSettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.j_2;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;

import app.compat2.ActionBarHelper;
import app.compat2.ClickListener;

import app.auth.ui.ActivityMessageHandler;

public class LoginInfoActivity extends AppCompatBaseActivity {

    public TextView userNameView;
    public TextView statusView;
    public TextView deviceView;
    public TextView ipAddressView;
    public TextView accountView;
    public TextView timeView;
    public TextView portView;
    public TextView routeView;
    public TextView versionView;
    /**
     * Becomes true only in onDestroy, after super.onDestroy returns.
     */
    public boolean destroyed = false;

    public final ActivityMessageHandler backClickListener = new ActivityMessageHandler(this, 0);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_info);

        ActionBarHelper actionBar = getActionBarHelper();
        View vCustomBackBox = LayoutInflater.from(this).inflate(R.layout.actionbar_layout, new LinearLayout(this), false);
        View vBackActionBox = (RelativeLayout) vCustomBackBox.findViewById(R.id.left_container);
        TextView vTitle = (TextView) vCustomBackBox.findViewById(R.id.left_title);
        vTitle.setText(R.string.login_info_title);

        // Back box clicks go to a ClickListener built with code 10 and this activity.
        vBackActionBox.setOnClickListener(new ClickListener(10, this));

        actionBar.setCustomView(vCustomBackBox);

        actionBar.showCustomView();
        actionBar.setShowTitle(false);
        actionBar.setElevation(0);

        userNameView = findViewById(R.id.login_info_user);
        statusView = findViewById(R.id.login_info_status);
        // Views are bound by id, not by field name: deviceView holds the duration view, and the
        // four fields below hold the traffic byte and packet views.
        deviceView = findViewById(R.id.login_info_duration);
        ipAddressView = findViewById(R.id.login_info_virtual_ip);
        ipAddressView.setSelected(true);
        accountView = findViewById(R.id.login_info_account);
        accountView.setSelected(true);
        timeView = findViewById(R.id.traffic_sent_bytes);
        portView = findViewById(R.id.traffic_recv_bytes);
        routeView = findViewById(R.id.traffic_sent_packets);
        versionView = findViewById(R.id.traffic_recv_packets);

        userNameView.setText(ControllerProfile.getControllerProfile().getUserName());
        // Builds the address text: IPv4 alone, IPv6 alone, or "a;b" when both are non-empty; an
        // empty or null IPv4 with an IPv6 gives just the IPv6.
        String str = "";

        if (LVSDPService.getInstance().getVirtualIp() != null) {
            str += LVSDPService.getInstance().getVirtualIp();
        }
        if (LVSDPService.getInstance().getVirtualIpV6() != null && !LVSDPService.getInstance().getVirtualIpV6().equals("")) {
            if (LVSDPService.getInstance().getVirtualIp() != null && !LVSDPService.getInstance().getVirtualIp().equals("")) {
                str += ";";
            }
            str += LVSDPService.getInstance().getVirtualIpV6();
        }
        ipAddressView.setText(str);
        accountView.setText(AppSettings.getInstance().controllerName);
        // Started last in onCreate, after every view field is bound.
        Thread thread = new Thread(new j_2(27, this));
        thread.start();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }
}

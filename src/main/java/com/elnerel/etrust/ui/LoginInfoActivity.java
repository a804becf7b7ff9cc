package com.elnerel.etrust.ui;

import app.sdp.db.AppSettings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.j_2;

import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;

import app.compat2.ActionBarHelper;
import app.compat2.ClickListener;

import app.auth.ui.ActivityMessageHandler;

/**
 * Read-only page showing the signed-in user, virtual addresses and controller name. More work is
 * started on a separate thread.
 */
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
     * Set once onDestroy has run and never reset.
     */
    public boolean destroyed = false;

    public final ActivityMessageHandler backClickListener = new ActivityMessageHandler(this, 0);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(2131492900);

        ActionBarHelper actionBar = getActionBarHelper();
        // The throwaway parent, with attachToRoot false, lets the custom bar's layout params
        // resolve without attaching it.
        View vCustomBackBox = LayoutInflater.from(this).inflate(2131492927, new LinearLayout(this), false);
        View vBackActionBox = (RelativeLayout) vCustomBackBox.findViewById(2131296880);
        TextView vTitle = (TextView) vCustomBackBox.findViewById(2131296458);
        vTitle.setText(2131886855);

        vBackActionBox.setOnClickListener(new ClickListener(10, this));

        actionBar.setCustomView(vCustomBackBox);

        actionBar.showCustomView();
        actionBar.setShowTitle(false);
        actionBar.setElevation(0);

        userNameView = findViewById(2131297169);
        statusView = findViewById(2131297173);
        deviceView = findViewById(2131296683);
        ipAddressView = findViewById(2131297196);
        // Being selected lets a marquee-ellipsized TextView scroll long text.
        ipAddressView.setSelected(true);
        accountView = findViewById(2131296474);
        accountView.setSelected(true);
        timeView = findViewById(2131296262);
        portView = findViewById(2131296263);
        routeView = findViewById(2131296264);
        versionView = findViewById(2131296265);

        userNameView.setText(ControllerProfile.getControllerProfile().getUserName());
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
        Thread thread = new Thread(new j_2(27, this));
        thread.start();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }
}

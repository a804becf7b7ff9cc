package app.auth.ui;

import android.view.View;
import android.widget.AdapterView;

import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.WebResourceInfo;
import com.elnerel.etrust.sdk.data.profile.WebvpnResourceInfo;

/**
 * A tap on the web (mode 0) or WebVPN (mode 1) resource grid. The resource is remembered on the
 * fragment and its gateway's SPA status is asked for; checkSpaToDeviceStatusCallback then opens
 * it or reports the failure.
 */
public final class GatewayItemClickListener implements AdapterView.OnItemClickListener {
    public final ResourceListFragment fragment;
    public final int mode;

    public GatewayItemClickListener(ResourceListFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String gateway;
        if (mode == 0) {
            WebResourceInfo info = (WebResourceInfo) fragment.webResourceAdapter.items.get(position);
            fragment.resourceName = info.getName();
            fragment.resourceType = 1;
            gateway = info.getGateway();
        } else {
            WebvpnResourceInfo info = (WebvpnResourceInfo) fragment.webvpnResourceAdapter.items.get(position);
            fragment.resourceName = info.getName();
            fragment.resourceType = 2;
            gateway = info.getGateway();
        }
        // A tunnel switch may have taken the single SPA listener slot in the meantime.
        LVSDPService.getInstance().registerCheckSpaToDeviceStatusListener(fragment);
        ResourceListFragment.showProgress(fragment);
        LVSDPService.getInstance().checkSpaStatusByGatewayName(gateway);
    }
}

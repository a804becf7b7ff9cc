/*
 * Handles taps on a tunnel row's switch: it checks the gateway and the user's online state, then
 * starts or stops the tunnel. Starting goes straight to MainActivity when the service reports the
 * VPN permission revoked. Otherwise it records the tunnel in the adapter, registers the adapter
 * for the SPA status result, shows the shared loading dialog and requests the check, leaving the
 * actual start to the adapter's callback.
 */
package app.tunnel.list;

import android.view.View;
import android.widget.Switch;
import android.widget.Toast;

import app.dialog.LoadingDialog;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.data.profile.NcTunnelInfo;
import com.elnerel.etrust.ui.MainActivity;

public final class TunnelToggleClickListener implements View.OnClickListener {

    public final TunnelListAdapter adapter;
    public final NcTunnelInfo      tunnel;
    public final Switch            toggle;

    public TunnelToggleClickListener(TunnelListAdapter adapter, NcTunnelInfo tunnel, Switch toggle) {
        this.adapter = adapter;
        this.tunnel = tunnel;
        this.toggle = toggle;
    }

    @Override
    public void onClick(View v) {
        if (!ControllerProfile.getControllerProfile()
                .checkGatewayAvailable(tunnel.getGateway())) {
            // The switch has already flipped by the time this runs, so it is set back to off.
            toggle.setChecked(false);
            Toast.makeText(adapter.context.getApplicationContext(),
                           adapter.context.getString(R.string.gateway_unavailable), Toast.LENGTH_LONG).show();
            return;
        }
        if (!LVSDPService.getInstance().isUserOnLine()) {
            // keepSession is false, so confirming this prompt logs the user out.
            adapter.showConfirmDialog(adapter.context.getString(R.string.offline_relogin), false);
            toggle.setChecked(false);
        } else if (toggle.isChecked()) {
            // Start the VPN tunnel.
            toggle.setChecked(false);
            // The switch was reset to off just above and shows on only once getView binds a
            // CONNECTED tunnel; the cast below needs adapter.context to be MainActivity.
            if (LVSDPService.getInstance().isVpnSystemPermissionRevoked()) {
                ((MainActivity) adapter.context).startVpnTunnel(tunnel.getName());
            } else {
                adapter.pendingTunnelName = tunnel.getName();
                // Registered before the check is requested, so the result reaches
                // checkSpaToDeviceStatusCallback.
                LVSDPService.getInstance().registerCheckSpaToDeviceStatusListener(adapter);
                // One dialog is reused across taps and shown only when it is not already on
                // screen.
                if (adapter.progressDialog == null) {
                    adapter.progressDialog = new LoadingDialog(1, adapter.context);
                }
                adapter.progressDialog.setMessage(R.string.checking_spa);
                adapter.progressDialog.setCancelable(false);
                if (!adapter.progressDialog.isShowing()) {
                    adapter.progressDialog.show();
                }
                LVSDPService.getInstance().checkSpaStatusByGatewayName(tunnel.getGateway());
            }
        } else {
            // Stop the VPN tunnel.
            LVSDPService.getInstance().stopNCTunnel(adapter.context, tunnel.getName());
        }
    }
}

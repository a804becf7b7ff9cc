/*
 * Handles a tap on a tunnel row: an unavailable gateway only shows a long toast, and a connected
 * tunnel with a non-empty command registers an SsoTicketCallback and asks the service for a
 * ticket, which that callback then opens. Every other tap does nothing.
 */
package app.tunnel.list;

import android.view.View;
import android.widget.Toast;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.data.profile.NcTunnelInfo;
import com.elnerel.etrust.sdk.logic.TunnelStateManager;

public final class TunnelConnectClickListener implements View.OnClickListener {

    public final TunnelListAdapter adapter;
    public final NcTunnelInfo      tunnel;
    public final int               position;

    public TunnelConnectClickListener(TunnelListAdapter adapter, NcTunnelInfo tunnel, int position) {
        this.adapter = adapter;
        this.tunnel = tunnel;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (!ControllerProfile.getControllerProfile()
                .checkGatewayAvailable(tunnel.getGateway())) {
            Toast.makeText(adapter.context.getApplicationContext(),
                           adapter.context.getString(R.string.gateway_unavailable), Toast.LENGTH_LONG).show();
            return;
        }
        // Only a connected tunnel with a command is launched through an SSO ticket.
        if (!((NcTunnelInfo) adapter.items.get(position)).getCmd().isEmpty()) {
            // The command check reads the adapter's item at position, while the state, name,
            // command and map id used here come from the tunnel captured when the row was bound.
            if (tunnel.getTunnelState() == TunnelStateManager.TunnelState.CONNECTED) {
                // The callback is registered before the request is sent, so it is in place for the
                // reply.
                LVSDPService.getInstance().registerSsoTicketListener(new SsoTicketCallback(this));
                LVSDPService.getInstance().getSSoTicket(tunnel.getName(), tunnel.getCmd(), tunnel.getMapid());
            }
        }
    }
}

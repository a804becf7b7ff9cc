/*
 * Receives the SSO ticket asked for a tunnel and opens it through DeviceUtil with the service's
 * sandbox setting. It is built either for a tunnel row listener or for the resource screen, and
 * each constructor leaves the other field null.
 */
package app.tunnel.list;

import android.content.Context;

import app.auth.ui.ResourceListFragment;
import device.DeviceUtil;

import com.elnerel.etrust.sdk.LVSDPService;

public final class SsoTicketCallback implements LVSDPService.getSsoTicketListener {

    public final TunnelConnectClickListener owner;
    /** The resource screen, when the ticket was asked for by its tunnel auto-connect. */
    public final ResourceListFragment fragment;

    public SsoTicketCallback(TunnelConnectClickListener owner) {
        this.owner = owner;
        this.fragment = null;
    }

    public SsoTicketCallback(ResourceListFragment fragment) {
        this.owner = null;
        this.fragment = fragment;
    }

    @Override
    public void getSsoTicket(String name, String accountId) {
        // The listener is removed before opening, so this callback serves a single request.
        LVSDPService.getInstance().unRegisterSsoTicketListener();
        // owner takes precedence whenever it is set.
        Context context = owner != null ? owner.adapter.context : fragment.i();
        DeviceUtil.openWithSsoTicket(context, name, accountId, LVSDPService.getInstance().canUseSandbox());
    }
}

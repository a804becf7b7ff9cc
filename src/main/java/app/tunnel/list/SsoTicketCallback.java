package app.tunnel.list;

import device.DeviceUtil;

import com.elnerel.etrust.sdk.LVSDPService;

/**
 * Opens a resource once the service delivers an SSO ticket for a row click.
 */
public final class SsoTicketCallback implements LVSDPService.getSsoTicketListener {

    public final TunnelConnectClickListener owner;

    public SsoTicketCallback(TunnelConnectClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void getSsoTicket(String name, String accountId) {
        // Unregistered before opening, so each click's listener is dropped once its ticket
        // arrives.
        LVSDPService.getInstance().unRegisterSsoTicketListener();
        DeviceUtil.openWithSsoTicket(owner.adapter.context, name, accountId, LVSDPService.getInstance().canUseSandbox());
    }
}

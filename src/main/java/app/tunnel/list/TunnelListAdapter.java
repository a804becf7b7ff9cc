/*
 * Binds each NcTunnelInfo to a row with its name, state text, icons and a switch, and acts as the
 * service's SPA status listener. Row taps go to TunnelConnectClickListener and switch taps to
 * TunnelToggleClickListener. The toggle listener stores the tunnel name in pendingTunnelName and
 * shows the shared progressDialog before requesting an SPA check; checkSpaToDeviceStatusCallback
 * then closes that dialog and either starts the pending tunnel or shows a failure prompt. context,
 * items and inflater must be set before the list asks for rows.
 */
package app.tunnel.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.camera.core.d_2;

import app.compat3.ShadeTouchListener;
import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.NcTunnelInfo;
import com.elnerel.etrust.sdk.logic.TunnelStateManager;

import java.util.ArrayList;

public final class TunnelListAdapter extends BaseAdapter implements LVSDPService.checkSpaStatusListener {
    /**
     * The toggle listener casts this context to MainActivity on its VPN permission path, so it
     * must be that activity there.
     */
    public Context context;
    public ArrayList items;
    public LayoutInflater inflater;
    public LoadingDialog progressDialog;
    /**
     * Name of the tunnel waiting for the SPA check result; written by TunnelToggleClickListener
     * and read when the check succeeds.
     */
    public String pendingTunnelName;

    /**
     * Shows a prompt whose confirm button runs LogoutClickListener: keepSession true only closes
     * the dialog, false logs the user out on confirm.
     */
    public void showConfirmDialog(String content, boolean keepSession) {
        ConfirmDialog confirmDialog = new ConfirmDialog(context, 2);
        confirmDialog.showTitle = true;
        confirmDialog.title = context.getString(R.string.dialog_title_prompt);
        confirmDialog.message = content;
        confirmDialog.confirmListener = new LogoutClickListener(this, confirmDialog, keepSession);
        confirmDialog.showConfirm = true;
        confirmDialog.show();
    }

    @Override
    public void checkSpaToDeviceStatusCallback(int status) {
        // The dialog is dismissed and dropped, so the next check creates a new one.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // The listener is removed on each result, so every later check must register again, as the
        // toggle listener does before each request.
        LVSDPService.getInstance().unregisterCheckSpaToDeviceStatusListener();

        // Status 0 is handled as failure and the prompt keeps the session; any other status starts
        // the pending tunnel if a name was stored.
        if (status == 0) {
            showConfirmDialog(context.getString(R.string.spa_failed), true);
            d_2.appendLog(context.getString(R.string.spa_failed));
        } else if (pendingTunnelName != null) {
            LVSDPService.getInstance().startNCTunnel(context, pendingTunnelName);
        }
    }

    @Override
    public int getCount() {
        // items must not be null here.
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the tunnel, so callers read items directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TunnelRowHolder holder;
        if (convertView == null) {
            // New rows get a holder stored as the view's tag and recycled rows reuse it, so values
            // from the previously shown tunnel stay unless set below.
            convertView = inflater.inflate(R.layout.item_tunnel, null);
            holder = new TunnelRowHolder();
            holder.row = convertView.findViewById(R.id.ll_tunnel);
            holder.statusIcon = convertView.findViewById(R.id.iv_wifi);
            holder.typeIcon = convertView.findViewById(R.id.iv_resource_icon);
            holder.nameText = convertView.findViewById(R.id.tv_name);
            holder.stateText = convertView.findViewById(R.id.tv_state);
            holder.toggle = convertView.findViewById(R.id.tg_resource);
            LinearLayout row = (LinearLayout) convertView.findViewById(R.id.ll_tunnel);
            LinearLayout errorLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_tunnel_error, null);
            convertView.setTag(holder);
        } else {
            holder = (TunnelRowHolder) convertView.getTag();
        }

        // Example: a display name of null or "  " trims to empty, so the tunnel name is shown
        // instead.
        NcTunnelInfo tunnel = (NcTunnelInfo) items.get(position);
        holder.statusIcon.setImageResource(R.mipmap.ic_tunnel_status);
        holder.typeIcon.setImageResource(R.mipmap.ic_tunnel_off);
        String displayName = tunnel.getDisplayName();
        holder.nameText.setText(displayName == null || displayName.trim().isEmpty() ? tunnel.getName() : displayName);
        // New listeners are attached on each bind, replacing those of the tunnel a recycled row
        // showed before.
        holder.row.setOnClickListener(new TunnelConnectClickListener(this, tunnel, position));

        // A missing virtual IP disables the toggle whatever the tunnel state.
        switch (tunnel.getTunnelErrorState()) {
            case TUNNELIPV4VIRTUALIPNOTEXIST:
            case TUNNELIPV6VIRTUALIPNOTEXIST:
                holder.stateText.setText(R.string.tunnel_no_virtual_ip);
                holder.toggle.setChecked(false);
                holder.toggle.setEnabled(false);
                break;
            default:
                break;
        }

        // The tunnel state is only shown when there is no error.
        if (tunnel.getTunnelErrorState() == TunnelStateManager.TunnelErrorState.NO_ERROR) {
            // Example: CONNECTED shows the on icon with the switch enabled and on; CONNECTING
            // shows it off and disabled, and DISCONNECTING on and disabled, so a tunnel that is
            // changing cannot be toggled.
            switch (tunnel.getTunnelState()) {
                case DISABLED:
                    holder.stateText.setText(R.string.tunnel_disconnected);
                    holder.toggle.setEnabled(true);
                    holder.toggle.setChecked(false);
                    break;
                case CONNECTED:
                    holder.typeIcon.setImageResource(R.mipmap.ic_tunnel_on);
                    holder.stateText.setText(R.string.tunnel_connected);
                    holder.toggle.setEnabled(true);
                    holder.toggle.setChecked(true);
                    break;
                case CONNECTING:
                    holder.stateText.setText(R.string.tunnel_connecting);
                    holder.toggle.setChecked(false);
                    holder.toggle.setEnabled(false);
                    break;
                case DISCONNECTING:
                    holder.stateText.setText(R.string.tunnel_disconnecting);
                    holder.toggle.setChecked(true);
                    holder.toggle.setEnabled(false);
                    break;
                case CONNECTTIMEOUT:
                    holder.stateText.setText(R.string.tunnel_timeout);
                    holder.toggle.setChecked(false);
                    holder.toggle.setEnabled(true);
                    break;
                case UNKOWNERROR:
                    holder.stateText.setText(R.string.tunnel_unknown_error);
                    holder.toggle.setChecked(false);
                    holder.toggle.setEnabled(true);
                    break;
                default:
                    break;
            }
        }

        // The switch flips before its click listener runs, so the checked state set above decides
        // whether a tap starts or stops the tunnel.
        Switch toggle = holder.toggle;
        toggle.setOnClickListener(new TunnelToggleClickListener(this, tunnel, toggle));
        toggle.setOnTouchListener(new ShadeTouchListener(1, this));
        return convertView;
    }
}

/*
 * Shows the web, webvpn and NC tunnel resources from ControllerProfile in three grids, with
 * keyword filtering, search suggestions and a shade laid over the content while the terminal is
 * isolated. y loads the three lists, builds the suggestion and grid adapters through
 * updateSuggestions and applyFilter, and registers for SPA status. z hands those adapters to the
 * grids, so y has to have run first. G and H add and remove the tunnel and auth listeners, and
 * most of their callbacks end in refreshResources, which reloads the lists, reapplies
 * searchKeyword and re-syncs the shade.
 */
package app.auth.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.data.profile.GatewayProfile;
import com.elnerel.etrust.sdk.data.profile.NcTunnelInfo;
import com.elnerel.etrust.sdk.data.profile.WebResourceInfo;
import com.elnerel.etrust.sdk.data.profile.WebvpnResourceInfo;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.sdk.logic.TunnelStateManager;
import com.elnerel.etrust.ui.sdpcustom.SdpGridView;
import com.elnerel.etrust.ui.sdpcustom.SdpSearchView;
import com.elnerel.etrust.ui.sdpcustom.SdpTerminalIsolatorShadeView;

import app.common.AppEventListener;
import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;
import app.compat3.ResourceAdapter;
import app.compat3.ShadeTouchListener;
import app.util.ArgUtil;
import app.tunnel.list.ResourceListAdapter;
import app.tunnel.list.SsoTicketCallback;
import app.tunnel.list.TunnelListAdapter;
import device.DeviceUtil;

import java.util.ArrayList;
import java.util.Iterator;

public class ResourceListFragment extends androidx.fragment.app.B_2 implements TunnelStateManager.TunnelStateListener, AppEventListener, AuthStateManager.AuthStateListener, LVSDPService.checkSpaStatusListener {
   /**
    * Log tag for the redirect URL line written in checkSpaToDeviceStatusCallback.
    */
   public final String tag = ResourceListFragment.class.getSimpleName();
   public TunnelListAdapter ncTunnelAdapter;
   public ResourceListAdapter webResourceAdapter;
   public ResourceListAdapter webvpnResourceAdapter;
   /**
    * Stays null until y fetches it, which is why G and H check it before registering or
    * unregistering.
    */
   public TunnelStateManager tunnelStateManager = null;
   /**
    * Full source lists, replaced wholesale by y and refreshResources; applyFilter and
    * updateSuggestions read them directly, so they must be non-null when those run.
    */
   public ArrayList ncTunnels;
   public ArrayList webResources;
   public ArrayList webvpnResources;
   /**
    * Filtered copies that applyFilter rebuilds in place: each is created once, then cleared and
    * refilled on every later call.
    */
   public ArrayList filteredNcTunnels;
   public ArrayList filteredWebResources;
   public ArrayList filteredWebvpnResources;
   public SdpSearchView searchView;
   /**
    * Current search text; null means no filtering, clearFilter resets it to null and
    * refreshResources reapplies whatever it holds.
    */
   public String searchKeyword;
   public ArrayList suggestions;
   public ResourceAdapter suggestionAdapter;
   public AuthStateManager authStateManager;
   /**
    * Created lazily by showProgress, then dismissed and nulled both when the SPA status arrives
    * and in A.
    */
   public LoadingDialog progressDialog;
   /**
    * Created in z with resource_content as its parent view; attaching and detaching it shows or
    * hides the isolation shade.
    */
   public SdpTerminalIsolatorShadeView isolatorShadeView;
   /**
    * Resource to open once the SPA check succeeds: resourceType 1 opens it as web, 2 as webvpn,
    * any other value ends the callback without opening anything.
    */
   public String resourceName;
   public int resourceType;

   /**
    * Registers with the tunnel manager (when present) and the auth manager, then refreshes so the
    * grids and shade match the current profile; H removes both registrations.
    */
   @Override
   public final void G() {
      E = true;
      if (this.tunnelStateManager != null) {
         this.tunnelStateManager.registerListener(this);
      }

      this.authStateManager.registerListener(this);
      this.refreshResources();
   }

   @Override
   public final void H() {
      E = true;
      if (this.tunnelStateManager != null) {
         this.tunnelStateManager.unregisterListener(this);
      }

      this.authStateManager.unregisterListener(this);
   }

   /**
    * Returns name unchanged when ncTunnels is null or no tunnel has that name, including a null
    * name; otherwise the first matching tunnel decides, e.g. name t1 on a tunnel displayed as
    * Office yields DeviceUtil.resolveDisplayName(Office, t1).
    */
   public final String getTunnelDisplayName(String name) {
      String tunnelDisplayName = name;
      if (this.ncTunnels != null) {
         Iterator iterator = this.ncTunnels.iterator();

         // The break only leaves the inner loop; the return right after it means the outer
         // while(true) body runs once.
         while(true) {
            while(iterator.hasNext()) {
               NcTunnelInfo tunnelInfo = (NcTunnelInfo)iterator.next();
               if (name != null && name.equals(tunnelInfo.getName())) {
                  tunnelDisplayName = DeviceUtil.resolveDisplayName(tunnelInfo.getDisplayName(), name);
                  break;
               }
            }

            return tunnelDisplayName;
         }
      } else {
         return tunnelDisplayName;
      }
   }

   /**
    * On the first call the list is only created and left empty. Later calls clear it and, for
    * non-null text, add matching display names from web, webvpn, then tunnel resources, so a name
    * found in two lists appears twice. y and refreshResources pass null, which leaves it empty.
    */
   public final void updateSuggestions(String text) {
      if (this.suggestions == null) {
         this.suggestions = new ArrayList();
      } else {
         this.suggestions.clear();
         if (text != null) {
            int i;
            for(i = 0; i < this.webResources.size(); ++i) {
               WebResourceInfo info = (WebResourceInfo)this.webResources.get(i);
               String name = DeviceUtil.resolveDisplayName(info.getDisplayName(), info.getName());
               if (DeviceUtil.matchesKeyword(info.getDisplayName(), info.getName(), text)) {
                  this.suggestions.add(name);
               }
            }

            for(i = 0; i < this.webvpnResources.size(); ++i) {
               WebvpnResourceInfo info = (WebvpnResourceInfo)this.webvpnResources.get(i);
               String name = DeviceUtil.resolveDisplayName(info.getDisplayName(), info.getName());
               if (DeviceUtil.matchesKeyword(info.getDisplayName(), info.getName(), text)) {
                  this.suggestions.add(name);
               }
            }

            for(i = 0; i < this.ncTunnels.size(); ++i) {
               NcTunnelInfo info = (NcTunnelInfo)this.ncTunnels.get(i);
               String name = DeviceUtil.resolveDisplayName(info.getDisplayName(), info.getName());
               if (DeviceUtil.matchesKeyword(info.getDisplayName(), info.getName(), text)) {
                  this.suggestions.add(name);
               }
            }
         }
      }

      // The adapter is built once with this fragment and only notified on later calls.
      if (this.suggestionAdapter == null) {
         this.suggestionAdapter = new ResourceAdapter(this);
      } else {
         this.suggestionAdapter.notifyDataSetChanged();
      }

   }

   /**
    * Rebuilds the three filtered lists: a null filter keeps every item, otherwise
    * DeviceUtil.matchesKeyword decides from display name and name. Each source list is read
    * through size() without a null check.
    */
   public final void applyFilter(String filter) {
      int i;
      if (this.filteredNcTunnels == null) {
         this.filteredNcTunnels = new ArrayList();
      }

      this.filteredNcTunnels.clear();

      for(i = 0; i < this.ncTunnels.size(); ++i) {
         NcTunnelInfo item = (NcTunnelInfo)this.ncTunnels.get(i);
         if (filter == null || DeviceUtil.matchesKeyword(item.getDisplayName(), item.getName(), filter)) {
            this.filteredNcTunnels.add(item);
         }
      }

      if (this.filteredWebResources == null) {
         this.filteredWebResources = new ArrayList();
      }

      this.filteredWebResources.clear();

      for(i = 0; i < this.webResources.size(); ++i) {
         WebResourceInfo item = (WebResourceInfo)this.webResources.get(i);
         if (filter == null || DeviceUtil.matchesKeyword(item.getDisplayName(), item.getName(), filter)) {
            this.filteredWebResources.add(item);
         }
      }

      if (this.filteredWebvpnResources == null) {
         this.filteredWebvpnResources = new ArrayList();
      }

      this.filteredWebvpnResources.clear();

      for(i = 0; i < this.webvpnResources.size(); ++i) {
         WebvpnResourceInfo item = (WebvpnResourceInfo)this.webvpnResources.get(i);
         if (filter == null || DeviceUtil.matchesKeyword(item.getDisplayName(), item.getName(), filter)) {
            this.filteredWebvpnResources.add(item);
         }
      }

      // On the first call the adapters are built over the full source lists (web with 0, webvpn
      // with 1); only later calls hand them the filtered lists.
      if (this.webResourceAdapter == null) {
         this.webResourceAdapter = new ResourceListAdapter(this.k(), this.webResources, 0);
      } else {
         this.webResourceAdapter.setItems(this.filteredWebResources);
      }

      if (this.webvpnResourceAdapter == null) {
         this.webvpnResourceAdapter = new ResourceListAdapter(this.k(), this.webvpnResources, 1);
      } else {
         this.webvpnResourceAdapter.setItems(this.filteredWebvpnResources);
      }

      // TunnelListAdapter is assembled by setting its fields directly; the Context from k()
      // supplies both the context field and the LayoutInflater.
      if (this.ncTunnelAdapter == null) {
         Context context = this.k();
         TunnelListAdapter adapter = new TunnelListAdapter();
         adapter.inflater = null;
         adapter.context = context;
         adapter.items = this.ncTunnels;
         adapter.inflater = LayoutInflater.from(context);
         this.ncTunnelAdapter = adapter;
      } else {
         this.ncTunnelAdapter.items = this.filteredNcTunnels;
         this.ncTunnelAdapter.notifyDataSetChanged();
      }

   }

   /**
    * Drops the keyword, points all three adapters back at the full lists and refills the web and
    * webvpn filtered lists to match; applyFilter must already have created the adapters and
    * filtered lists.
    */
   public final void clearFilter() {
      this.searchKeyword = null;
      this.webResourceAdapter.setItems(this.webResources);
      this.webvpnResourceAdapter.setItems(this.webvpnResources);
      this.ncTunnelAdapter.items = this.ncTunnels;
      this.ncTunnelAdapter.notifyDataSetChanged();
      this.filteredWebResources.clear();
      this.filteredWebResources.addAll(this.webResources);
      this.filteredWebvpnResources.clear();
      this.filteredWebvpnResources.addAll(this.webvpnResources);
   }

   @Override
   public final View z(LayoutInflater inflater, ViewGroup container) {
      View view = inflater.inflate(R.layout.fragment_resource_list, container, false);
      SdpGridView webResourceGridView = (SdpGridView)view.findViewById(R.id.web_resource_grid);
      FrameLayout content = (FrameLayout)view.findViewById(R.id.resource_content);
      this.isolatorShadeView = new SdpTerminalIsolatorShadeView(this.k(), null, 0);
      Log.i("IsolatorShadeView", "SdpTerminalIsolatorShadeView created");
      LayoutInflater mInflater = (LayoutInflater)this.k().getSystemService("layout_inflater");
      View shadeView = mInflater.inflate(R.layout.layout_isolator_shade, this.isolatorShadeView);
      shadeView.setOnTouchListener(new ShadeTouchListener(2, this.isolatorShadeView));
      this.isolatorShadeView.setParentView(content);
      // The web and webvpn grids share GatewayItemClickListener, told apart by its second
      // argument; the tunnel grid gets no item click listener here.
      webResourceGridView.setAdapter(this.webResourceAdapter);
      webResourceGridView.setOnItemClickListener(new GatewayItemClickListener(this, 0));
      SdpGridView webvpnResourceGridView = (SdpGridView)view.findViewById(R.id.webvpn_resource_grid);
      webvpnResourceGridView.setAdapter(this.webvpnResourceAdapter);
      webvpnResourceGridView.setOnItemClickListener(new GatewayItemClickListener(this, 1));
      SdpGridView ncTunnelGridView = (SdpGridView)view.findViewById(R.id.tunnel_grid);
      ncTunnelGridView.setAdapter(this.ncTunnelAdapter);
      this.searchView = (SdpSearchView)view.findViewById(R.id.resource_search_view);
      // Search events come back to this fragment, and autocomplete draws from the
      // suggestionAdapter built in y.
      this.searchView.setSearchViewListener(this);
      this.searchView.setAutoCompleteAdapter(this.suggestionAdapter);
      return view;
   }

   /**
    * Fetches both state managers, loads the three lists, builds suggestions and adapters with null
    * text and the current keyword, and registers for SPA status, which A unregisters.
    */
   @Override
   public final void y(Bundle savedInstanceState) {
      super.y(savedInstanceState);
      this.authStateManager = AuthStateManager.getStateManager();
      this.tunnelStateManager = TunnelStateManager.getStateManager();
      this.webResources = ControllerProfile.getControllerProfile().getAvailableWebResource();
      this.webvpnResources = ControllerProfile.getControllerProfile().getAvailableWebvpnResource();
      this.ncTunnels = ControllerProfile.getControllerProfile().getAvailableNcResource();
      this.updateSuggestions((String)null);
      this.applyFilter(this.searchKeyword);
      LVSDPService.getInstance().registerCheckSpaToDeviceStatusListener(this);
   }

   /**
    * Closes a still-open loading dialog and removes the SPA status listener registered in y.
    */
   @Override
   public final void A() {
      E = true;
      if (this.progressDialog != null) {
         this.progressDialog.dismiss();
         this.progressDialog = null;
      }

      LVSDPService.getInstance().unregisterCheckSpaToDeviceStatusListener();
   }

   /**
    * Reloads the lists from ControllerProfile and reapplies searchKeyword, so an active search
    * survives each tunnel or auth event, then notifies every adapter that exists.
    */
   public final void refreshResources() {
      this.webResources = ControllerProfile.getControllerProfile().getAvailableWebResource();
      this.webvpnResources = ControllerProfile.getControllerProfile().getAvailableWebvpnResource();
      this.ncTunnels = ControllerProfile.getControllerProfile().getAvailableNcResource();
      this.updateSuggestions((String)null);
      this.applyFilter(this.searchKeyword);
      if (this.ncTunnelAdapter != null) {
         this.ncTunnelAdapter.notifyDataSetChanged();
      }

      if (this.webResourceAdapter != null) {
         this.webResourceAdapter.notifyDataSetChanged();
      }

      if (this.webvpnResourceAdapter != null) {
         this.webvpnResourceAdapter.notifyDataSetChanged();
      }

      // Show the isolation shade only while the terminal is isolated
      if (!LVSDPService.getInstance().checkUserIsolator()) {
         // Needs isolatorShadeView from z; when it has no parent view, only an error is logged.
         SdpTerminalIsolatorShadeView view = this.isolatorShadeView;
         Log.i("IsolatorShadeView", "dismiss view");
         if (view.parentView == null) {
            Log.e("IsolatorShadeView", "remove SdpTerminalIsolatorShadeView failed, caused by parentView is null");
         } else {
            view.detachFromParent();
         }
      } else {
         SdpTerminalIsolatorShadeView view = this.isolatorShadeView;
         Log.i("IsolatorShadeView", "show view");
         if (view.parentView == null) {
            Log.e("IsolatorShadeView", "add SdpTerminalIsolatorShadeView failed, caused by parentView is null");
         } else {
            // Detaching before addView keeps a shade that is already shown from being added a
            // second time.
            view.detachFromParent();
            view.parentView.addView(view);
         }
      }

   }

   /**
    * Refreshes, then walks the tunnels of every gateway whose getEnable() is 1; each tunnel with
    * status 1 and negotiate mode 1 gets at most one log line. An error message wins over a state
    * message, and only the state branch can start SSO.
    */
   @Override
   public final void autoStartTunnelsFinishCallback() {
      this.refreshResources();
      StateMessageMap stateMap = new StateMessageMap();
      Iterator gatewayIterator = ControllerProfile.getControllerProfile().getGatewayProfiles().iterator();

      while(true) {
         GatewayProfile gateway;
         // The do-while skips gateways whose getEnable() is not 1 and returns once the gateway
         // iterator is exhausted.
         do {
            if (!gatewayIterator.hasNext()) {
               return;
            }

            gateway = (GatewayProfile)gatewayIterator.next();
         } while(gateway.getEnable() != 1);

         Iterator tunnelIterator = gateway.getNcTunnelInfos().iterator();

         while(tunnelIterator.hasNext()) {
            NcTunnelInfo tunnel = (NcTunnelInfo)tunnelIterator.next();
            if (tunnel.getStatus() == 1 && tunnel.getNegotiateMode() == 1) {
               // A string id of -1 means no message for that state, so the check falls through to
               // the next branch; tunnels with a null name log nothing.
               if (stateMap.getTunnelErrorStringId(tunnel.getTunnelErrorState()) != -1 && tunnel.getName() != null) {
                  androidx.camera.core.d_2.appendLog("[" + DeviceUtil.resolveDisplayName(tunnel.getDisplayName(), tunnel.getName()) + "]" + this.p(stateMap.getTunnelErrorStringId(tunnel.getTunnelErrorState())));
               } else if (stateMap.getTunnelStateStringId(tunnel.getTunnelState()) != -1 && tunnel.getName() != null) {
                  androidx.camera.core.d_2.appendLog("[" + DeviceUtil.resolveDisplayName(tunnel.getDisplayName(), tunnel.getName()) + "]" + this.p(stateMap.getTunnelStateStringId(tunnel.getTunnelState())));
                  String launchCmd = tunnel.getCmd();
                  LVSDPService.AutoConnectResource autoConnectResource = LVSDPService.getInstance().getAutoConnectResource();
                  // A ticket is requested only for the type 1 auto-connect resource whose name
                  // equals this tunnel, once it is CONNECTED with a non-empty command; e.g.
                  // resource t1, tunnel t1 connected, command x calls getSSoTicket(t1, x, mapid)
                  // after registering SsoTicketCallback.
                  if (autoConnectResource.type == 1) {
                     String autoConnectResourceName = autoConnectResource.resourceName;
                     if (autoConnectResourceName != null && autoConnectResourceName.equals(tunnel.getName()) && tunnel.getTunnelState() == TunnelStateManager.TunnelState.CONNECTED && launchCmd != null && !launchCmd.isEmpty()) {
                        LVSDPService.getInstance().registerSsoTicketListener(new SsoTicketCallback(this));
                        LVSDPService.getInstance().getSSoTicket(tunnel.getName(), tunnel.getCmd(), tunnel.getMapid());
                     }
                  }
               }
            }
         }
      }
   }

   /**
    * Logs the state message under the name from getTunnelDisplayName, which falls back to the raw
    * name for an unknown tunnel, then refreshes even when nothing was logged.
    */
   @Override
   public final void tunnelSuccessCallback(String tunnelName, TunnelStateManager.TunnelState tunnelState) {
      StateMessageMap stateMap = new StateMessageMap();
      if (stateMap.getTunnelStateStringId(tunnelState) != -1 && tunnelName != null) {
         androidx.camera.core.d_2.appendLog("[" + this.getTunnelDisplayName(tunnelName) + "]" + this.p(stateMap.getTunnelStateStringId(tunnelState)));
      }

      this.refreshResources();
   }

   @Override
   public final void tunnelFailedCallback(String tunnelName, TunnelStateManager.TunnelErrorState tunnelState) {
      StateMessageMap stateMap = new StateMessageMap();
      if (stateMap.getTunnelErrorStringId(tunnelState) != -1 && tunnelName != null) {
         androidx.camera.core.d_2.appendLog("[" + this.getTunnelDisplayName(tunnelName) + "]" + this.p(stateMap.getTunnelErrorStringId(tunnelState)));
      }

      this.refreshResources();
   }

   /**
    * Role access changes refresh everything; isolation and its release only show or hide the
    * shade; every other state is ignored. The null checks cover a callback arriving before z has
    * created the shade.
    */
   @Override
   public final void authSuccessCallback(AuthStateManager.AuthState authState, String loginToken) {
      switch(authState) {
      case ROLEACCESS_INTERGRATION_CHANGE_UPDATEUI:
         this.refreshResources();
         return;
      case ETRUST_TERMINAL_ISOLATION:
         if (this.isolatorShadeView != null) {
            Log.i("IsolatorShadeView", "show view");
            if (this.isolatorShadeView.parentView == null) {
               Log.e("IsolatorShadeView", "add SdpTerminalIsolatorShadeView failed, caused by parentView is null");
               break;
            }
            this.isolatorShadeView.detachFromParent();
            this.isolatorShadeView.parentView.addView(this.isolatorShadeView);
         }
         break;
      case ETRUST_TERMINAL_RELEASE_ISOLATION:
         if (this.isolatorShadeView != null) {
            Log.i("IsolatorShadeView", "dismiss view");
            if (this.isolatorShadeView.parentView == null) {
               Log.e("IsolatorShadeView", "remove SdpTerminalIsolatorShadeView failed, caused by parentView is null");
               break;
            }
            this.isolatorShadeView.detachFromParent();
         }
         break;
      default:
         break;
      }

   }

   @Override
   public final void authFailedCallback(int authType, String errorMsg) {
   }

   /**
    * The loading dialog is closed first on every status. Status 0 shows a prompt dialog and logs
    * the SPA failure; any other status opens resourceName through a redirect URL chosen by
    * resourceType.
    */
   @Override
   public final void checkSpaToDeviceStatusCallback(int status) {
      if (this.progressDialog != null) {
         this.progressDialog.dismiss();
         this.progressDialog = null;
      }

      if (status == 0) {
         String promptString = this.p(R.string.spa_failed);
         ConfirmDialog confirmDialog = new ConfirmDialog(this.i(), 2);
         confirmDialog.emphasis = true;
         confirmDialog.title = this.p(R.string.dialog_title_prompt);
         confirmDialog.message = promptString;
         confirmDialog.confirmText = this.p(R.string.view_log);
         // Both buttons use DialogButtonListener with this dialog, told apart by 0 for confirm and
         // 1 for cancel.
         confirmDialog.confirmListener = new DialogButtonListener(this, confirmDialog, 0);
         confirmDialog.cancelListener = new DialogButtonListener(this, confirmDialog, 1);
         confirmDialog.show();
         androidx.camera.core.d_2.appendLog(this.p(R.string.spa_failed));
      } else {
         String resourceurl = "";
         switch(this.resourceType) {
         case 1:
            resourceurl = LVSDPService.getInstance().getResourceRedirectUrl(this.resourceName, "resourcetype_web");
            break;
         case 2:
            resourceurl = LVSDPService.getInstance().getResourceRedirectUrl(this.resourceName, "resourcetype_webvpn");
            break;
         default:
            return;
         }

         Log.i(this.tag, ArgUtil.concat("---web redirect url:", resourceurl));
         DeviceUtil.openWebResource(this.i(), resourceurl, this.resourceName, LVSDPService.getInstance().canUseSandbox());
      }

   }

   /**
    * Builds the dialog once and reuses it; it is shown only when the object from i() is not
    * finishing and the dialog is not already showing, so repeated calls do not stack dialogs.
    */
   public static void showProgress(ResourceListFragment fragment) {
      if (fragment.progressDialog == null) {
         fragment.progressDialog = new LoadingDialog(1, fragment.i());
      }

      fragment.progressDialog.setMessage(R.string.checking_spa);
      fragment.progressDialog.setCancelable(false);
      if (!fragment.i().isFinishing() && !fragment.progressDialog.isShowing()) {
         fragment.progressDialog.show();
      }

   }
}

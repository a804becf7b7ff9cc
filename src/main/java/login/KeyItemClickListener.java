/*
 * Handles a tap in one of the certificate-signing drop-downs. A tap on the extra footer row opens
 * an import dialog; a tap on a key row writes the key's name into the drop text and stores the key
 * as the fragment's selection. The drop text's view id decides which selection is filled. Picking
 * a sign or encryption key also searches the opposite list for its pair and fills that drop-down,
 * so the two choices stay matched.
 */
package login;

import android.view.View;
import android.widget.AdapterView;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.ui.sdpcustom.SdpDropText;

import app.dialog.AlertDialogBuilder;

import app.sdk.KeyRequest;
import app.sdk.KeyType;

import app.auth.ui.CertSignFragment;
import app.dispatch.ActionDispatcher;

import util.StringUtil;

import java.util.ArrayList;

public final class KeyItemClickListener implements AdapterView.OnItemClickListener {
    public final CertSignFragment fragment;
    public final SdpDropText dropText;
    /**
     * Holds KeyRequest rows in display order. With showFooter set, the index equal to its size is
     * the footer row, not an item.
     */
    public final ArrayList items;
    public final boolean showFooter;

    public KeyItemClickListener(CertSignFragment fragment, SdpDropText dropText, ArrayList items, boolean showFooter) {
        this.fragment = fragment;
        this.dropText = dropText;
        this.items = items;
        this.showFooter = showFooter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        // The footer row opens a dialog instead of selecting an item.
        if (this.showFooter && index == this.items.size()) {
            // The dialog's confirm action is an ActionDispatcher built with code 3 and this
            // listener. The drop-down is closed before returning, so no item is selected.
            new AlertDialogBuilder(this.fragment.i()).show(R.string.import_cert_title, R.string.import_cert_message, R.string.import_cert_confirm, new ActionDispatcher(3, this), null);
            this.dropText.dismissDropDown();
            return;
        }
        KeyRequest keyReq = (KeyRequest) this.items.get(index);
        String str = keyReq.name;
        this.dropText.setText(str);
        if (this.dropText.getId() == R.id.methodDropdown) {
            this.fragment.selectedSingleItem = keyReq;
        } else if (this.dropText.getId() == R.id.primaryDropdown) {
            // A sign key was chosen: pick the matching encryption key.
            this.fragment.selectedPrimaryItem = keyReq;
            ArrayList encList;
            // External SM2 sign keys are matched only against the external encryption list; any
            // other key type is matched against the simkey list.
            if (keyReq.type == KeyType.EXTERNAL_SM2_SIGN) {
                encList = this.fragment.externalEncItems;
            } else {
                encList = this.fragment.simkeyEncItems;
            }
            // Takes the first entry that StringUtil.isPair accepts, with the sign name as the
            // first argument. If none matches, the secondary drop-down and its selection keep
            // their old values.
            for (int idx = 0; idx < encList.size(); idx++) {
                String pairStr = ((KeyRequest) encList.get(idx)).name;
                if (StringUtil.isPair(str, pairStr)) {
                    this.fragment.secondaryDropdown.setText(pairStr);
                    this.fragment.selectedSecondaryItem = (KeyRequest) encList.get(idx);
                    break;
                }
            }
        } else if (this.dropText.getId() == R.id.secondaryDropdown) {
            // An encryption key was chosen: pick the matching sign key.
            this.fragment.selectedSecondaryItem = keyReq;
            ArrayList signList;
            if (keyReq.type == KeyType.EXTERNAL_SM2_ENC) {
                signList = this.fragment.externalSignItems;
            } else {
                signList = this.fragment.simkeySignItems;
            }
            for (int idx2 = 0; idx2 < signList.size(); idx2++) {
                String pairStr2 = ((KeyRequest) signList.get(idx2)).name;
                LVSDPService.getInstance().writeDebugLog("---------encname:" + str + ",signname:" + pairStr2);
                // The arguments are swapped relative to the sign branch, so isPair still receives
                // the sign name first and the encryption name second.
                if (StringUtil.isPair(pairStr2, str)) {
                    this.fragment.primaryDropdown.setText(pairStr2);
                    this.fragment.selectedPrimaryItem = (KeyRequest) signList.get(idx2);
                    break;
                }
            }
        }
        this.dropText.dismissDropDown();
    }
}

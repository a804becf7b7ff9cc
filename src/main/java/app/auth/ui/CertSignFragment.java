/*
 * Lets the user pick a certificate method (SIM key, local or external key) and one certificate, or
 * a sign and encryption pair, from the stored certificates, then drives PIN entry, PIN
 * verification, registration and certificate authentication through CertManager. onCreate and
 * onResume open the database, register this fragment as the CertManager callback and choose the
 * single or dual layout, then refreshItems sorts the stored certificates by KeyType, keeps only
 * SIGN/ENC entries that have a partner, and binds the dropdowns for the selected method.
 * CertManager reports back through onResult with integer codes; each call first closes any open
 * dialog and then shows a PIN dialog, starts verification, registers, starts authentication or
 * shows an error. onPause closes the database and clears the callback, so results only arrive
 * between onResume and onPause.
 */
package app.auth.ui;

import com.elnerel.etrust.R;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.auth.CertManager;
import app.auth.ResultListener;
import app.sdk.FlagHolder;
import app.sdk.KeyRequest;
import app.sdk.KeyType;
import app.sdp.db.AppSettings;
import app.sdp.db.SdpDatabase;

import com.elnerel.etrust.logic.TrustAccessApp;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.ui.sdpcustom.SdpDropText;

import adapter.ControllerListAdapter;
import login.KeyItemClickListener;
import login.KeyListAdapter;
import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;
import app.dialog.LoadingDialog2;
import app.compat3.ClickHandler;
import prefs.AppPrefs;

import java.util.ArrayList;
import java.util.Iterator;

public class CertSignFragment extends AuthStateFragment implements ResultListener{
    /**
     * Certificate picked in the single-sign layout; set to the first entry of the bound list, or
     * null when that list is empty, and dereferenced by onResult code 6 when not in dual mode.
     */
    public KeyRequest selectedSingleItem;
    public ConfirmDialog authErrorDialog;
    /**
     * Reused by showProgress while non-null; onResult dismisses it and sets it to null so the next
     * showProgress builds a fresh dialog.
     */
    public LoadingDialog progressDialog = null;
    /**
     * Passed to certExists and startPinVerify; the value 3 takes the stored SIM key PIN path in
     * onResult code 4 and the default PIN dialog in code 9.
     */
    public int signScenario;
    /**
     * Opened in onCreate and onResume and closed in onPause; refreshItems and countSignPairs read
     * from it, so they need it open.
     */
    public SdpDatabase repository;
    public LoadingDialog2 pinEntryDialog;
    /**
     * Passed, together with keyIndex, to certExists, startPinVerify and the key-based
     * authentication calls in onResult.
     */
    public int slotIndex;
    public int keyIndex;
    /**
     * Prefilled into the PIN dialog on a retry, passed to startPinVerify and registerCert, and
     * copied into AppSettings.userName before authentication.
     */
    public String pinCode;
    /**
     * Read only as an argument to certExists in onResult code 4.
     */
    public boolean hasCert;
    /**
     * Reread from AppPrefs.isAutoLoginMode in each onResume; chooses the visible layout and
     * whether the primary/secondary or the single selection is used.
     */
    public boolean isDualSign;

    public SdpDropText methodDropdown;
    public SdpDropText singleSignDropdown;
    public SdpDropText primaryDropdown;
    public SdpDropText secondaryDropdown;
    public RelativeLayout singleSignLayout;
    public RelativeLayout dualSignLayout;
    public LoadingDialog2 defaultPinDialog;
    /**
     * Holds every certificate read from the database; the lists below are rebuilt on each
     * refreshItems, and after pairing the four SIGN/ENC lists hold only entries whose partner name
     * exists.
     */
    public ArrayList allItems      = null;
    public ArrayList localItems    = null;
    public ArrayList simkeyItems   = null;
    public ArrayList rsaItems      = null;
    public ArrayList externalSignItems     = null;
    public ArrayList externalEncItems      = null;
    public ArrayList simkeySignItems       = null;
    public ArrayList simkeyEncItems        = null;

    public static final int MODE_NONE = 0;
    /**
     * Primary and secondary picks of the dual layout; onResult reads the primary type to choose
     * the authentication call, and authFailedCallback reads it without a null check.
     */
    public KeyRequest selectedPrimaryItem;
    public KeyRequest selectedSecondaryItem;
    /**
     * Order matters: refreshItems compares the method dropdown text by index, and the SIM key
     * entry is first only when SIM keys are enabled, which shifts local and external down by one.
     */
    public ArrayList methodNames;
    /**
     * Created once, on the first refreshItems; while it is non-null, later refreshes keep the
     * method text already shown instead of resetting it to the first item.
     */
    public ControllerListAdapter methodAdapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        repository = new SdpDatabase(getContext());
        repository.openDatabase();

        methodNames = new ArrayList();
        // The same global SIM key flag is checked again in refreshItems, so both places must agree
        // for the index comparisons to pick the right binder.
        if (ControllerProfile.getControllerProfile().getGlobalconfig().isSimkeyEnable()) {
            methodNames.add(getString(R.string.cert_method_sim_key));
        }
        methodNames.add(getString(R.string.cert_method_local));
        methodNames.add(getString(R.string.cert_method_external_key));
        // Registered here as well as in onResume; onPause clears it by writing
        // CertManager.callback directly.
        CertManager.getInstance().registerCallback(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_cert_sign, container, false);
        methodDropdown = (SdpDropText) view.findViewById(R.id.methodDropdown);
        // No item click handler is set on the method dropdown here; refreshItems sets null again
        // when it creates the adapter.
        methodDropdown.setListItemClickListener(null);
        singleSignDropdown = (SdpDropText) view.findViewById(R.id.singleSignDropdown);
        primaryDropdown = (SdpDropText) view.findViewById(R.id.primaryDropdown);
        secondaryDropdown = (SdpDropText) view.findViewById(R.id.secondaryDropdown);
        singleSignLayout = (RelativeLayout) view.findViewById(R.id.singleSignLayout);
        dualSignLayout = (RelativeLayout) view.findViewById(R.id.dualSignLayout);

        Button btn = view.findViewById(R.id.btn_confirm);
        btn.setOnClickListener(new FragmentClickListener(this));

        RelativeLayout certMoreView = view.findViewById(R.id.otherCertLayout);
        certMoreView.setOnClickListener(new LayoutClickListener(this));

        return view;
    }

    @Override
    public final void onPause()
    {
        // The database is closed before super.onPause; onResume reopens it before refreshItems
        // reads from it.
        repository.close();
        super.onPause();
        CertManager certManager = CertManager.getInstance();
        Log.i("k", "unRegister callback!");
        // Dropping the callback keeps results from reaching this fragment while it is paused.
        // Registration is renewed in onResume.
        certManager.callback = null;
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        repository.openDatabase();
        CertManager.getInstance().registerCallback(this);
        // Must be read before refreshItems, since every bind method branches on isDualSign.
        isDualSign = AppPrefs.isAutoLoginMode(TrustAccessApp.appContext);
        if (isDualSign) {
            // Dual sign certificates
            singleSignLayout.setVisibility(View.GONE);
            dualSignLayout.setVisibility(View.VISIBLE);
        } else {
            // Single sign certificates
            singleSignLayout.setVisibility(View.VISIBLE);
            dualSignLayout.setVisibility(View.GONE);
        }

        refreshItems();
    }

    /**
     * Binds the SIM key sign list to the primary dropdown and the SIM key encryption list to the
     * secondary, preselecting the first entry of each; a click listener is attached only when its
     * list is non-empty. In single mode only the adapter is replaced with rsaItems, leaving the
     * shown text and selectedSingleItem as they were.
     */
    public final void bindSimKeyDropdowns()
    {
        if (isDualSign)
        {
            // Bind primary dropdown
            primaryDropdown.setAdapter(new KeyListAdapter(this, primaryDropdown, simkeySignItems, false));
            if (simkeySignItems.size() > 0) {
                primaryDropdown.setText(((KeyRequest)simkeySignItems.get(0)).name);
                selectedPrimaryItem = (KeyRequest)simkeySignItems.get(0);
                primaryDropdown.setListItemClickListener(new KeyItemClickListener(this, primaryDropdown, simkeySignItems, false));
            } else {
                primaryDropdown.setText("");
                selectedPrimaryItem = null;
            }

            // Bind secondary dropdown
            secondaryDropdown.setAdapter(new KeyListAdapter(this, secondaryDropdown, simkeyEncItems, false));
            if (simkeyEncItems.size() > 0) {
                secondaryDropdown.setText(((KeyRequest)simkeyEncItems.get(0)).name);
                selectedSecondaryItem = (KeyRequest)simkeyEncItems.get(0);
                secondaryDropdown.setListItemClickListener(new KeyItemClickListener(this, secondaryDropdown, simkeyEncItems, false));
            } else {
                secondaryDropdown.setText("");
                selectedSecondaryItem = null;
            }
        } else {
            singleSignDropdown.setAdapter(new KeyListAdapter(this, singleSignDropdown, rsaItems, false));
        }
    }

    /**
     * Same pattern as bindSimKeyDropdowns but with the external SM2 sign and encryption lists in
     * dual mode; in single mode rsaItems, which holds both external RSA sign and encryption
     * entries, is bound and its first entry preselected.
     */
    public final void bindSignDropdowns()
    {
        if (isDualSign)
        {
            // Bind primary dropdown
            primaryDropdown.setAdapter(new KeyListAdapter(this, primaryDropdown, externalSignItems, false));
            if (externalSignItems.size() > 0) {
                primaryDropdown.setText(((KeyRequest)externalSignItems.get(0)).name);
                selectedPrimaryItem = (KeyRequest)externalSignItems.get(0);
                primaryDropdown.setListItemClickListener(new KeyItemClickListener(this, primaryDropdown, externalSignItems, false));
            } else {
                primaryDropdown.setText("");
                selectedPrimaryItem = null;
            }

            // Bind secondary dropdown
            secondaryDropdown.setAdapter(new KeyListAdapter(this, secondaryDropdown, externalEncItems, false));
            if (externalEncItems.size() > 0) {
                secondaryDropdown.setText(((KeyRequest)externalEncItems.get(0)).name);
                selectedSecondaryItem = (KeyRequest)externalEncItems.get(0);
                secondaryDropdown.setListItemClickListener(new KeyItemClickListener(this, secondaryDropdown, externalEncItems, false));
            } else {
                secondaryDropdown.setText("");
                selectedSecondaryItem = null;
            }
        } else {
            singleSignDropdown.setAdapter(new KeyListAdapter(this, singleSignDropdown, rsaItems, false));
            if (rsaItems.size() > 0) {
                singleSignDropdown.setText(((KeyRequest)rsaItems.get(0)).name);
                selectedSingleItem = (KeyRequest)rsaItems.get(0);
                singleSignDropdown.setListItemClickListener(new KeyItemClickListener(this, singleSignDropdown, rsaItems, false));
            } else {
                singleSignDropdown.setText("");
                selectedSingleItem = null;
            }
        }
    }

    /**
     * Dual mode binds the one LOCAL_SM2 list to both dropdowns and preselects its first entry in
     * both, so the primary and secondary start on the same certificate; listeners are attached
     * even when the lists are empty. Single mode binds the LOCAL_RSA list.
     */
    public final void bindLocalDropdowns()
    {
        if (isDualSign)
        {
            // Bind primary dropdown
            primaryDropdown.setAdapter(new KeyListAdapter(this, primaryDropdown, simkeyItems, true));
            secondaryDropdown.setAdapter(new KeyListAdapter(this, secondaryDropdown, simkeyItems, true));
            primaryDropdown.setListItemClickListener(new KeyItemClickListener(this, primaryDropdown, simkeyItems, true));
            secondaryDropdown.setListItemClickListener(new KeyItemClickListener(this, secondaryDropdown, simkeyItems, true));

            if (simkeyItems.size() > 0)
            {
                primaryDropdown.setText(((KeyRequest)simkeyItems.get(0)).name);
                selectedPrimaryItem = (KeyRequest)simkeyItems.get(0);
                secondaryDropdown.setText(((KeyRequest)simkeyItems.get(0)).name);
                selectedSecondaryItem = (KeyRequest)simkeyItems.get(0);
            } else {
                primaryDropdown.setText("");
                selectedPrimaryItem = null;
                secondaryDropdown.setText("");
                selectedSecondaryItem = null;
            }
        } else {
            singleSignDropdown.setAdapter(new KeyListAdapter(this, singleSignDropdown, localItems, true));
            singleSignDropdown.setListItemClickListener(new KeyItemClickListener(this, singleSignDropdown, localItems, true));
            if (localItems.size() > 0) {
                singleSignDropdown.setText(((KeyRequest)localItems.get(0)).name);
                selectedSingleItem = (KeyRequest)localItems.get(0);
            } else {
                singleSignDropdown.setText("");
                selectedSingleItem = null;
            }
        }
    }

    public final void refreshItems() {
        // Reloads from the database on each call, so selections made earlier are replaced by the
        // first entry of the rebound lists.
        allItems = repository.getAllCerts();
        localItems = new ArrayList();
        simkeyItems = new ArrayList();
        rsaItems = new ArrayList();

        externalSignItems = new ArrayList();
        externalEncItems = new ArrayList();
        simkeySignItems = new ArrayList();
        simkeyEncItems = new ArrayList();

        for (int i = 0; i < allItems.size(); i++) {
            KeyRequest item = (KeyRequest) allItems.get(i);

            // Types not named in this switch fall through without being added to any list.
            switch ((item.type)) {
                case LOCAL_RSA:
                    localItems.add(item);
                    break;
                case LOCAL_SM2:
                    simkeyItems.add(item);
                    break;
                case EXTERNAL_RSA_SIGN:
                case EXTERNAL_RSA_ENC:
                    rsaItems.add(item);
                    break;

                case EXTERNAL_SM2_ENC:
                    externalEncItems.add(item);
                    break;
                case EXTERNAL_SM2_SIGN:
                    externalSignItems.add(item);
                    break;
                case EXTERNAL_SIMKEY_ENC:
                    simkeyEncItems.add(item);
                    break;
                case EXTERNAL_SIMKEY_SIGN:
                    simkeySignItems.add(item);
                    break;
            }
        }

        // Check if sign enc pairs in sm2 list
        ArrayList flags = new ArrayList();
        for(int i = 0; i < externalEncItems.size(); i++)
        {
            FlagHolder holder = new FlagHolder();
            flags.add(holder);
        }
        for(Iterator it = externalSignItems.iterator(); it.hasNext(); )
        {
            KeyRequest signItem = (KeyRequest)it.next();
            // replaceFirst changes only the first occurrence, so "SIGN_X_SIGN" looks for
            // "ENC_X_SIGN"; a name without "SIGN" looks for itself.
            String encName = signItem.name.replaceFirst("SIGN","ENC");
            boolean encFound = false;
            for(int j = 0; j < externalEncItems.size(); j++)
            {
                KeyRequest encItem = (KeyRequest)externalEncItems.get(j);
                if(encItem.name.equals(encName))
                {
                    ((FlagHolder)flags.get(j)).enabled = true;
                    encFound = true;
                    break;
                }
            }
            // Removing through the iterator is what allows deleting from externalSignItems while
            // walking it.
            if(encFound == false)
                it.remove();
        }

        // Remove from the end so that the indexes of the remaining items stay valid
        for(int i = flags.size() - 1; i >= 0; i--)
        {
            if(((FlagHolder)flags.get(i)).enabled == false)
                externalEncItems.remove(i);
        }

        //simkey
        flags.clear();
        for(int i = 0; i < simkeyEncItems.size(); i++)
        {
            FlagHolder holder = new FlagHolder();
            flags.add(holder);
        }
        for(Iterator it = simkeySignItems.iterator(); it.hasNext(); )
        {
            KeyRequest signItem = (KeyRequest)it.next();
            String encName = signItem.name.replaceFirst("SIGN","ENC");
            boolean encFound = false;
            for(int j = 0; j < simkeyEncItems.size(); j++)
            {
                KeyRequest encItem = (KeyRequest)simkeyEncItems.get(j);
                if(encItem.name.equals(encName))
                {
                    ((FlagHolder)flags.get(j)).enabled = true;
                    encFound = true;
                    break;
                }
            }
            if(encFound == false)
                it.remove();
        }

        for(int i = flags.size() - 1; i >= 0; i--)
        {
            if(((FlagHolder)flags.get(i)).enabled == false)
                simkeyEncItems.remove(i);
        }

        if (methodAdapter == null)
        {
            methodAdapter = new ControllerListAdapter(this);
            methodDropdown.setAdapter(methodAdapter);
            methodDropdown.setListItemClickListener(null);
            // Shows the adapter's first item as the initial method; this text decides which bind
            // method runs below.
            String text = methodAdapter.getItem(0).toString();
            methodDropdown.setText(text);
        }

        // Bind dropdown view
        if (ControllerProfile.getControllerProfile().getGlobalconfig().isSimkeyEnable()) {
            if (methodDropdown.getText().equals(methodNames.get(0))) {
                bindSimKeyDropdowns();
                // In dual SIM key mode, when certExists with these fixed arguments returns false,
                // the default PIN dialog opens in its non-input form.
                if (isDualSign && !CertManager.getInstance().certExists(3, true, false, 0, 0))
                {
                    showDefaultPinDialog(false);
                }
            } else if (methodDropdown.getText().equals(methodNames.get(1))) {
                bindLocalDropdowns();
            } else {
                bindSignDropdowns();
            }
        } else {
            if (methodDropdown.getText().equals(methodNames.get(0))) {
                bindLocalDropdowns();
            } else if (methodDropdown.getText().equals(methodNames.get(1))) {
                bindSignDropdowns();
            }
        }
    }

    /**
     * With needInput true the dialog shows the password error message and, when one exists,
     * prefills the last PIN entered; confirm and cancel go to FragmentClickListener with ids 2 and
     * 3.
     */
    public final void showPinEntryDialog(boolean needInput)
    {
        pinEntryDialog = new LoadingDialog2(getContext());
        pinEntryDialog.title = getString(R.string.pin_dialog_title);
        if (needInput)
        {
            pinEntryDialog.setMessage(getString(R.string.password_error));
            if (pinCode != null)
                pinEntryDialog.inputText = pinCode;
        }
        pinEntryDialog.showCancelButton = true;
        pinEntryDialog.confirmListener = new FragmentClickListener(this, 2);
        pinEntryDialog.cancelListener = new FragmentClickListener(this, 3);
        pinEntryDialog.show();
    }

    /**
     * The title depends on needInput; a non-empty default PIN from the global config is filled in
     * and its input locked. inputView is checked because it may not exist before the dialog is
     * shown.
     */
    public final void showDefaultPinDialog(boolean needInput)
    {
        defaultPinDialog = new LoadingDialog2(getContext());
        defaultPinDialog.title = getString(needInput ? R.string.default_pin_input_title : R.string.default_pin_title);
        String defaultPin = ControllerProfile.getControllerProfile().getGlobalconfig().getSimkeyDefaultPin();
        if (defaultPin != null && !defaultPin.equals(""))
        {
            // Preset PIN: fill it in and lock the input
            defaultPinDialog.inputText = defaultPin;
            defaultPinDialog.inputEnabled = false;
            View inputView = defaultPinDialog.inputView;
            if (inputView != null)
                inputView.setEnabled(false);
        }
        defaultPinDialog.showCancelButton = true;
        defaultPinDialog.confirmListener = new FragmentClickListener(this, 4);
        defaultPinDialog.cancelListener = new FragmentClickListener(this, 5);
        defaultPinDialog.show();
    }

    public final void showErrorDialog(String message)
    {
        ConfirmDialog dialog = new ConfirmDialog(getContext(), 2);
        dialog.confirmText = getContext().getString(R.string.dialog_title_prompt);
        dialog.message = message;
        dialog.singleButton = true;
        dialog.confirmListener = new ClickHandler(this, 14, dialog);
        dialog.show();
    }

    /**
     * The message is set only when the dialog is created, so calling again while one exists keeps
     * the old text; for example, showProgress(caching_certs) over an open verifying dialog still
     * reads verifying_pin.
     */
    public final void showProgress(int resId)
    {
        if (progressDialog == null)
        {
            progressDialog = new LoadingDialog(0, getContext());
            progressDialog.setMessage(getString(resId));
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    @Override
    public final void resetAuthState(){
        // Clearing comes first so that the NEED_LOGIN_AGAIN state set next is the one that
        // remains.
        authStateManager.clearAuthState();
        authStateManager.setAuthState(AuthStateManager.AuthState.NEED_LOGIN_AGAIN);
    }

    // Result codes reported through ResultListener
    @Override
    public final void onResult(int code) {
        // All open dialogs are dismissed before handling the code, so each branch starts from a
        // screen with no progress or PIN dialog; text stays empty unless a branch sets an error
        // string.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = null;
        if (pinEntryDialog != null) {
            pinEntryDialog.dismiss();
            pinEntryDialog = null;
        }
        if (defaultPinDialog != null){
            defaultPinDialog.dismiss();
            defaultPinDialog = null;
        }

        String text = "";
        // Codes not tested here, or branches that start another step, leave text empty and show no
        // error dialog.
        if (code == 3) {
            text = getString(R.string.key_not_found);
        } else if (code == 4) {
            String simkeyPin = AppPrefs.getSimkeyPin(TrustAccessApp.appContext);
            // When the certificate exists and the scenario is 3 with a stored SIM key PIN, the PIN
            // is reused and verification starts without prompting; otherwise the user is asked for
            // the PIN.
            if (CertManager.getInstance().certExists(signScenario, isDualSign, hasCert, slotIndex, keyIndex))
            {
                if (signScenario == 3 && simkeyPin != null)
                {
                    pinCode = simkeyPin;
                    showProgress(R.string.verifying_pin);
                    CertManager.getInstance().startPinVerify(signScenario, slotIndex, simkeyPin, false);
                } else {
                    showPinEntryDialog(false);
                }
            } else {
                text = getString(R.string.cert_not_found);
            }
        } else if (code == 5) {
            // countSignPairs returns half the number of SIM key entries, so with one stored SIM
            // key entry it is 0 and registration starts directly; with two or more, verification
            // runs first with its last argument true.
            if (countSignPairs() != 0)
            {
                showProgress(R.string.verifying_pin);
                CertManager.getInstance().startPinVerify(signScenario, slotIndex, pinCode, true);
            } else {
                AuthRequests.registerCert(pinCode);
            }
        } else if (code == 7) {
            AuthRequests.registerCert(pinCode);
        } else if (code == 6) {

            // The PIN is written into the user name field before authentication starts.
            AppSettings.getInstance().userName = this.pinCode;
            // In dual mode only the primary type chooses the call, and the secondary item is used
            // only for LOCAL_SM2; in single mode an item of another type starts nothing.
            if (isDualSign)
            {
                KeyType keyType = selectedPrimaryItem.type;
                if (keyType == KeyType.LOCAL_SM2)
                    AuthRequests.startLocalSignEncCertAuth(selectedPrimaryItem.name, selectedPrimaryItem.data, selectedSecondaryItem.name, selectedSecondaryItem.data, false);
                else if (keyType == KeyType.EXTERNAL_SIMKEY_SIGN)
                    AuthRequests.startSimKeyCertAuth(slotIndex, keyIndex, false);
                else
                    AuthRequests.startSdKeyCertAuth(slotIndex, keyIndex, false, false);
            } else {
                KeyType keyType = selectedSingleItem.type;
                if (keyType == KeyType.LOCAL_RSA)
                    AuthRequests.startLocalP12CertAuth(selectedSingleItem.name, selectedSingleItem.data, false);
                else if (keyType == KeyType.EXTERNAL_RSA_SIGN || keyType == KeyType.EXTERNAL_RSA_ENC)
                    AuthRequests.startSdKeyCertAuth(slotIndex, keyIndex, keyType == KeyType.EXTERNAL_RSA_SIGN, false);
            }
        } else if (code == 9) {
            // Scenario 3 reopens the default PIN dialog, in input form when SIM key pairs exist;
            // other scenarios reopen the PIN dialog with the error message and the last PIN.
            if (signScenario == 3)
                showDefaultPinDialog(countSignPairs() > 0);
            else
                showPinEntryDialog(true);
        } else if (code == 10) {
            text = getString(R.string.pin_wrong);
        } else if (code == 12) {
            text = getString(R.string.key_not_found);
        } else if (code == 11) {
            text = getString(R.string.pin_verify_failed);
        } else if (code == 1) {
            // Rebuilds lists and dropdowns from the database.
            refreshItems();
        }

        if (text.length() > 0)
            showErrorDialog(text);
    }

    /** Auth failed callback
     */
    @Override
    public final void authFailedCallback(int errCode, String errString)
    {
        // Only these two error codes open a dialog; any other code is ignored here.
        if (errCode == -2147483644 || errCode == -2147483643)
        {
            // Needs selectedPrimaryItem to be non-null whenever isDualSign is true.
            boolean needReauth = isDualSign && selectedPrimaryItem.type == KeyType.EXTERNAL_SIMKEY_SIGN;
            authErrorDialog = new ConfirmDialog(getContext(), 2);
            authErrorDialog.cancelable = true;
            authErrorDialog.confirmText = getString(R.string.dialog_title_prompt);
            authErrorDialog.message = errString;
            // The reauthentication variant uses FragmentClickListener id 0 on confirm and
            // ReauthClickListener on cancel; the other variant dismisses on confirm and uses
            // FragmentClickListener id 1 on a view log button.
            if (needReauth)
            {
                authErrorDialog.subMessage = getString(R.string.reauth_hint);
                authErrorDialog.confirmListener = new FragmentClickListener(this, 0);
                authErrorDialog.cancelText = getString(R.string.cancel);
                authErrorDialog.cancelListener = new ReauthClickListener(this);
            } else {
                authErrorDialog.cancelText = getString(R.string.view_log);
                authErrorDialog.confirmListener = new DialogDismissListener(this);
                authErrorDialog.cancelListener = new FragmentClickListener(this, 1);
            }
            authErrorDialog.show();
        }
    }

    @Override
    public final void authSuccessCallback(AuthStateManager.AuthState state, String msg){
        if (state == AuthStateManager.AuthState.ETRUST_REGISTER_CERT_SUCCESS)
        {
            // An empty default PIN is stored as null, and a missing one stays null, so the saved
            // preference is either a non-empty PIN or null.
            String pin = ControllerProfile.getControllerProfile().getGlobalconfig().getSimkeyDefaultPin();
            if (pin != null && pin.equals(""))
                pin = null;
            SharedPreferences sp = TrustAccessApp.appContext.getSharedPreferences("preference_key_file_name", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("preference_key_simkeypin", pin);
            // apply writes the preference asynchronously, so later reads in this process see the
            // new value but the disk write may still be pending.
            editor.apply();
            showProgress(R.string.caching_certs);
            CertManager certManager = CertManager.getInstance();
            // Passes the currently registered callback, which is this fragment while it is
            // resumed, so the caching result comes back through onResult.
            certManager.cacheCertificates(certManager.callback, true);
        }else if (state == AuthStateManager.AuthState.ETRUST_DELAY_CERT_SUCCESS) {
            Toast.makeText(TrustAccessApp.appContext, R.string.cert_renewed, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Counts SIM key sign and encryption entries straight from the database, before any pairing
     * filter, and halves the total with integer division: 4 entries give 2, 3 give 1, 1 gives 0.
     * It does not check that the entries actually form pairs.
     */
    public final int countSignPairs()
    {
        ArrayList all = repository.getAllCerts();
        int signNum = 0;
        for (int i = 0; i < all.size(); i++)
        {
            KeyRequest item = (KeyRequest)all.get(i);
            switch (item.type)
            {
                case EXTERNAL_SIMKEY_ENC:
                case EXTERNAL_SIMKEY_SIGN:
                    signNum ++;
                    break;
            }
        }
        return signNum / 2;
    }
}

package app.auth.ui;

import android.content.Intent;
import android.view.View;

import app.auth.CertManager;
import app.sdk.KeyRequest;
import app.sdk.KeyType;
import app.validation.InputValidator;

import com.elnerel.etrust.R;
import com.elnerel.etrust.ui.LogActivity;

/**
 * The buttons of CertSignFragment and its dialogs. -1 (one-argument form) is the sign-in button;
 * 0 re-registers the SIM-key certificate after a failed login; 1 opens the log; 2/3 confirm and
 * cancel the PIN dialog; 4/5 confirm and cancel the default-PIN (register) dialog.
 */
public final class FragmentClickListener implements View.OnClickListener {
    public final CertSignFragment fragment;
    public final int action;

    public FragmentClickListener(CertSignFragment fragment) {
        this(fragment, -1);
    }

    public FragmentClickListener(CertSignFragment fragment, int action) {
        this.fragment = fragment;
        this.action = action;
    }

    @Override
    public void onClick(View view) {
        CertSignFragment fragment = this.fragment;
        switch (action) {
            case 0:
                fragment.authErrorDialog.dismiss();
                fragment.showDefaultPinDialog(true);
                break;
            case 1:
                fragment.authErrorDialog.dismiss();
                fragment.startActivity(new Intent(fragment.getActivity(), LogActivity.class));
                fragment.resetAuthState();
                break;
            case 2: {
                String pin = fragment.pinEntryDialog.getInput();
                // The same 6-16 character rule as the SIM-quick PIN dialog.
                if (pin.length() < 6 || pin.length() > 16) {
                    fragment.pinEntryDialog.setErrorText(fragment.getString(R.string.format_invalid));
                    return;
                }
                fragment.pinCode = pin;
                fragment.pinEntryDialog.dismiss();
                fragment.showProgress(R.string.verifying_pin);
                CertManager.getInstance().startPinVerify(fragment.signScenario, fragment.slotIndex, pin, false);
                break;
            }
            case 3:
                fragment.pinEntryDialog.dismiss();
                break;
            case 4: {
                String pin = fragment.defaultPinDialog.getInput();
                if (pin.length() < 6 || pin.length() > 16) {
                    fragment.defaultPinDialog.setErrorText(fragment.getString(R.string.format_invalid));
                    return;
                }
                fragment.pinCode = pin;
                fragment.defaultPinDialog.dismiss();
                fragment.signScenario = 3;
                fragment.showProgress(R.string.verifying_pin);
                // Result 5 then registers the SIM-key certificate with this PIN.
                CertManager.getInstance().startKeyVerify(3, true);
                break;
            }
            case 5:
                fragment.defaultPinDialog.dismiss();
                break;
            default:
                signIn(fragment);
                break;
        }
    }

    /**
     * Local certificates log in at once. A key certificate first has its key checked
     * (CertManager results 3/4), then its PIN (result 6 starts the login).
     */
    public static void signIn(CertSignFragment fragment) {
        KeyRequest item = fragment.isDualSign ? fragment.selectedPrimaryItem : fragment.selectedSingleItem;
        if (item == null) {
            fragment.showErrorDialog(fragment.getString(R.string.cert_not_found));
            return;
        }
        if (item.type == KeyType.LOCAL_RSA) {
            AuthRequests.startLocalP12CertAuth(item.name, item.data, false);
            return;
        }
        if (item.type == KeyType.LOCAL_SM2) {
            KeyRequest enc = fragment.selectedSecondaryItem;
            if (enc == null) {
                fragment.showErrorDialog(fragment.getString(R.string.cert_not_found));
                return;
            }
            AuthRequests.startLocalSignEncCertAuth(item.name, item.data, enc.name, enc.data, false);
            return;
        }
        fragment.signScenario = CertManager.getCertType(item.name);
        fragment.slotIndex = InputValidator.firstPart(item.name);
        fragment.keyIndex = InputValidator.secondPart(item.name);
        fragment.hasCert = item.type == KeyType.EXTERNAL_RSA_SIGN;
        fragment.showProgress(R.string.verifying_pin);
        CertManager.getInstance().startKeyVerify(fragment.signScenario, false);
    }
}

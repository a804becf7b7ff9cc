/*
 * Dispatches clicks on the authentication settings fragment by an action number, with 9 as the
 * default when none is given. The actions cover confirming and cancelling a PIN dialog, opening a
 * forgotten-password screen or web pages, QR code and login requests, an SMS-code login for a
 * phone number, a popup menu of login methods, and a throttled anti-phishing check for the default
 * action. Most branches read and write fields of the fragment directly, such as inputDialog,
 * pendingPassword, loginName, smsCode and lastClickTime. The fragment therefore holds all state
 * between clicks.
 */
package app.auth.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.ui.LoginActivity;
import com.elnerel.etrust.ui.PwdForgetActivity;

import app.auth.CertManager;
import app.jalvelin.CertListAdapter;

import device.DeviceUtil;
import app.antiphishing.AntiphishingCheck;
import app.dialog.DialogHelper;
import app.menu.MenuItem2;
import app.validation.InputValidator;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public final class LoginFragmentClickListener implements View.OnClickListener {
    public int action;
    public final AuthSettingsFragment fragment;

    public LoginFragmentClickListener(AuthSettingsFragment fragment) {
        this(fragment, 9);
    }

    public LoginFragmentClickListener(AuthSettingsFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        int action = this.action;
        AuthSettingsFragment fragment = this.fragment;
        switch (action) {
            case 0: {
                String password = fragment.inputDialog.getInput();
                // A PIN of 6 to 16 characters, both ends included, passes. Five or seventeen
                // characters reopen the dialog with an error text instead of starting
                // verification.
                if (password.length() < 6 || password.length() > 16) {
                    fragment.inputDialog.setErrorText(fragment.getString(R.string.sdp_invalid_pin));
                    fragment.inputDialog.show();
                    break;
                } else {
                    fragment.showProgress(R.string.verify_pin);
                    // The PIN is stored on the fragment, then passed with certType and certId to
                    // CertManager. The dialog is dismissed only after the verify request is made.
                    fragment.pendingPassword = password;
                    CertManager.getInstance().startPinVerify(fragment.certType, fragment.certId, password, false);
                    fragment.inputDialog.dismiss();
                    break;
                }
            }
            case 1: {
                fragment.inputDialog.dismiss();
                break;
            }
            case 2: {
                // getActivity returns null once the fragment is detached, and the null check below
                // covers that case; a non-null host must be a LoginActivity for the cast.
                LoginActivity activity = (LoginActivity) fragment.getActivity();
                if (activity != null) {
                    activity.errorSuppressed = true;
                    activity.startActivity(new Intent(activity, PwdForgetActivity.class));
                    break;
                }
                break;
            }
            case 3: {
                // Falls back to the default page when the configured URL is malformed
                String simQuickPwdChangeUrl = ControllerProfile.getControllerProfile().getPortalConfig().getSimQuickPwdChangeUrl();
                String url = "https://t.cmccsim.com/simauth/#/simauth";
                try {
                    // The URL object is built only to test whether the configured string parses; a
                    // failure opens the fixed fallback page instead.
                    new URL(simQuickPwdChangeUrl);
                } catch (MalformedURLException e) {
                    DeviceUtil.openWebPage(fragment.getActivity(), 0, url, fragment.getString(R.string.forgot_pin));
                    return;
                }
                url = ControllerProfile.getControllerProfile().getPortalConfig().getSimQuickPwdChangeUrl();
                DeviceUtil.openWebPage(fragment.getActivity(), 0, url, fragment.getString(R.string.forgot_pin));
                break;
            }
            case 4: {
                AuthRequests.getQrCode();
                break;
            }
            case 5: {
                DeviceUtil.openWebPage(fragment.getActivity(), 0, "https://yzhk.cmccsim.com/simpub/simkeyzh", fragment.getString(R.string.terms_of_service));
                break;
            }
            case 6: {
                fragment.startLoginFlow();
                break;
            }
            case 7: {
                if (fragment.accountInput != null) {
                    // Both inputs are trimmed in this branch, so a number typed with surrounding
                    // spaces is validated without them.
                    fragment.loginName = fragment.accountInput.getText().toString().trim();
                    if (fragment.loginName.isEmpty()) {
                        DialogHelper.showMessage(fragment.getActivity(), fragment.getString(R.string.sdp_empty_phone_number));
                        return;
                    } else if (!InputValidator.isValid(fragment.loginName)) {
                        DialogHelper.showMessage(fragment.getActivity(), fragment.getString(R.string.sdp_invalid_phone_number));
                        return;
                    } else {
                        // A missing SMS input view yields an empty code, which leads to the
                        // empty-code message instead of a request.
                        fragment.smsCode = fragment.smsCodeInput != null ? fragment.smsCodeInput.getText().toString().trim() : "";
                        if (!TextUtils.isEmpty(fragment.smsCode)) {
                            AuthRequests.sendMasterSms(fragment.loginName, fragment.smsCode, true);
                        } else {
                            DialogHelper.showMessage(fragment.getActivity(), fragment.getString(R.string.sdp_empty_sms_code));
                        }
                    }
                }
                break;
            }
            case 8: {
                FragmentActivity hostActivity = fragment.getActivity();
                PopupMenu popupMenu = new PopupMenu(fragment, hostActivity);
                View linearLayout = LayoutInflater.from(popupMenu.context).inflate(R.layout.popupmenu, null);
                // Measuring with 0, 0 (UNSPECIFIED) gives the layout's natural size, which then
                // fixes the popup's width and height.
                linearLayout.measure(0, 0);
                popupMenu.setWidth(linearLayout.getMeasuredWidth());
                popupMenu.setHeight(linearLayout.getMeasuredHeight());
                popupMenu.setContentView(linearLayout);
                ListView listView = (ListView) popupMenu.getContentView().findViewById(R.id.popup_list);
                ArrayList arrayList = new ArrayList();
                arrayList.add(new MenuItem2(0, fragment.getString(R.string.sdp_sim_smscode_login)));
                arrayList.add(new MenuItem2(1, fragment.getString(R.string.sdp_sim_pwd_login)));
                // The third-platform entry is added only when the portal's simshield state is
                // non-zero, so the list has three or four entries. Ids stay fixed, so the
                // scan-code entry keeps id 3 even when id 2 is absent.
                if (fragment.portalConfig.getSimshieldState() != 0) {
                    arrayList.add(new MenuItem2(2, fragment.getString(R.string.sim_third_platform_login)));
                }
                arrayList.add(new MenuItem2(3, fragment.getString(R.string.sim_scan_code_login)));
                MenuItemClickListener itemClickListener = new MenuItemClickListener(popupMenu, arrayList);
                listView.setOnItemClickListener(itemClickListener);
                listView.setAdapter(new CertListAdapter(fragment, arrayList, 1));
                // The x offset moves the popup left by its own width and right by the anchor's
                // width, aligning their right edges, then subtracts half of dim42 and adds 90. For
                // example, popup 300, anchor 100 and dim42 of 42 give -300 + 100 - 21 + 90 = -131.
                popupMenu.showAsDropDown(view, (-popupMenu.getWidth()) + view.getWidth() - ((int) fragment.getResources().getDimension(R.dimen.dim42)) / 2 + 90, 0);
                break;
            }
            default: {
                // Ignore clicks that follow the previous one within a second
                if (System.currentTimeMillis() - fragment.lastClickTime > 1000) {
                    // The time is recorded before the check starts, so taps within the next second
                    // are ignored even if the check fails.
                    fragment.lastClickTime = System.currentTimeMillis();
                    LVSDPService.getInstance().setWindowsFloatLayout(R.layout.antiphish_prompt_dialog);
                    LVSDPService.getInstance().setWindowsFloatLayoutShowToastId(R.id.toast_title);
                    // The flag is true only in authMode 3 with a non-null portalConfig whose
                    // SIM-quick anti-phishing setting is on; every other mode passes false.
                    boolean isSimQuickAntiphishing = fragment.authMode == 3 && fragment.portalConfig != null && fragment.portalConfig.isSimQuickAntiphishing();
                    CallbackListener listener = new CallbackListener(fragment, 5);
                    new AntiphishingCheck(fragment, isSimQuickAntiphishing, listener).check();
                    break;
                }
                break;
            }
        }
    }
}

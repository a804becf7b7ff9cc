/*
 * Runs the main screen after login: a custom action bar, three tabs in a ViewPager2 with a
 * matching bottom bar, and reactions to authentication state. onCreate builds the UI, registers
 * the VPN consent launcher, reports the controller password expiry and registers this activity
 * with AuthStateManager, which onDestroy unregisters. authSuccessCallback drives one shared
 * loading dialog, the terminal-bind prompt, one-time auto secure access and the logout hand-off to
 * LoginActivity. The AppSettings flags enabled and rememberPassword make auto-connect and the bind
 * prompt happen at most once while they stay true. startVpnTunnel stores tunnelResourceName before
 * asking for VPN consent, so onActivityResult with request code 0 can start the tunnel with that
 * same name.
 */
package com.elnerel.etrust.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.VpnService;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.c_2;
import androidx.camera.core.d_2;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.L_2;
import androidx.fragment.app.T_2;
import androidx.fragment.app.v_2;
import androidx.viewpager2.widget.ViewPager2;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.data.profile.TerminalInfo;
import com.elnerel.etrust.sdk.logic.AuthStateManager;

import app.compat.ColorCompat;
import compat.DrawableLoader;

import contract.StartForResultContract;

import device.DeviceUtil;

import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;
import dialogs.ProgressDialog;
import dialogs.ScanConfirmDialog;

import app.compat3.ClickHandler;

import dispatch.ActivityResultDispatcher;

import app.qrscan.ResultCallback;

import app.auth.ui.AuthRequests;
import screens.BindDialogCancelListener;
import screens.BindDialogConfirmListener;
import app.auth.ui.MainActivityAction;
import screens.MainClickListener;
import screens.MainPagerAdapter;
import app.auth.ui.ResourceListFragment;
import app.auth.ui.SettingsFragment;
import app.auth.ui.TabClickListener;
import screens.TabItem;
import app.auth.ui.TerminalInfoFragment;

import app.sdp.db.AppSettings;

import app.compat2.ActionBarHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends AppCompatBaseActivity implements ResultCallback, AuthStateManager.AuthStateListener {
    /**
     * Position that is highlighted and titled at startup; 0 is the resource list tab, the first
     * one added to tabItems.
     */
    public static final int DEFAULT_INDEX = 0;

    public final String TAG = "MainActivity";

    public LoadingDialog loadingDialog;
    public ArrayList<TabItem> tabItems;
    /**
     * Overwritten by each openAutoConnectResource call with the SDK's current auto-connect
     * resource.
     */
    public LVSDPService.AutoConnectResource autoConnectResource;
    public TextView titleView;
    public ScanConfirmDialog qrScanDialog;
    public long lastActionTime = 0;
    /**
     * Name given to the latest startVpnTunnel call, kept for the tunnel start that follows VPN
     * consent; null starts the tunnel without a specific resource.
     */
    public String tunnelResourceName;

    /**
     * Assigned in onCreate before the auto-connect block there, which may call startVpnTunnel and
     * needs this launcher to be set.
     */
    public c_2 vpnPermissionLauncher;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置状态栏颜色
        getWindow().setStatusBarColor(ColorCompat.getColor(this, R.color.colorNavBar));
        setContentView(R.layout.activity_main);

        ActionBarHelper actionBarHelper = getActionBarHelper();
        // Passing a throwaway LinearLayout as parent with attachToRoot false gives the inflated
        // bar layout params without attaching it anywhere.
        ViewGroup mActionBarView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.actionbar_layout, new LinearLayout(this), false);
        actionBarHelper.setCustomView(mActionBarView);
        actionBarHelper.showCustomView();
        actionBarHelper.setShowTitle(false);
        Drawable bgDrawable = DrawableLoader.getDrawable(this, R.drawable.title_bar_bg);
        actionBarHelper.containerView.setPrimaryBackground(bgDrawable);
        actionBarHelper.setElevation(0);
        titleView = mActionBarView.findViewById(R.id.tv_main_title);
        titleView.setText(R.string.resource_list);
        ImageView qrCodeImageView = mActionBarView.findViewById(R.id.iv_left_container);
        TextView qrCodeTextView = mActionBarView.findViewById(R.id.tv_left_container);
        ImageView settingImageView = mActionBarView.findViewById(R.id.iv_right_container);
        // A single listener instance with mode 1 serves the QR icon, the QR text and the settings
        // icon.
        MainClickListener navigatorListener = new MainClickListener(this, 1);
        qrCodeImageView.setOnClickListener(navigatorListener);
        qrCodeTextView.setOnClickListener(navigatorListener);
        settingImageView.setOnClickListener(navigatorListener);

        // The add order fixes tab positions 0, 1 and 2, which TabClickListener, selectTab and
        // updateTabView all rely on.
        tabItems = new ArrayList<>();
        tabItems.add(new TabItem(
                this,
                R.drawable.menu_app,
                R.drawable.menu_app1,
                R.string.resource_list,
                ResourceListFragment.class
        ));
        tabItems.add(new TabItem(
                this,
                R.drawable.menu_info,
                R.drawable.menu_info1,
                R.string.terminal_info,
                TerminalInfoFragment.class
        ));
        tabItems.add(new TabItem(
                this,
                R.drawable.menu_set,
                R.drawable.menu_set1,
                R.string.setting,
                SettingsFragment.class
        ));

        ViewPager2 viewPager = findViewById(R.id.view_pager);
        // Without the pager, the tab listeners, the page callback and the initial selection are
        // all skipped, and the title keeps the resource_list text set above.
        if (viewPager == null) {
            Log.e(TAG, "ViewPager2 not found in layout, cannot setup tab system");
        } else {
            Log.i(TAG, "Setting up modern tab system with ViewPager2 and TabLayout");
            MainPagerAdapter adapter = new MainPagerAdapter(this, tabItems);
            viewPager.setAdapter(adapter);

            // 设置底部导航栏的点击事件，与ViewPager2同步
            View resourceTab = findViewById(R.id.tab_resource);
            // The index passed to each TabClickListener must match the tab's position in tabItems.
            resourceTab.setOnClickListener(new TabClickListener(viewPager, 0));
            View infoTab = findViewById(R.id.tab_info);
            infoTab.setOnClickListener(new TabClickListener(viewPager, 1));
            View settingsTab = findViewById(R.id.tab_settings);
            settingsTab.setOnClickListener(new TabClickListener(viewPager, 2));

            // 监听ViewPager2页面变化，同步底部导航栏状态
            ((List) viewPager.c.b).add(new androidx.viewpager2.adapter.a_2(2, this));

            // 初始化标题和底部导航栏
            if (!tabItems.isEmpty()) {
                // Highlights tab 0 and greys the other two, so the bottom bar shows the right
                // state before the user changes page.
                selectTab(DEFAULT_INDEX);
                TabItem firstItem = tabItems.get(DEFAULT_INDEX);
                int titleRes = firstItem.titleRes;
                // 标题文字未加载时从资源中读取
                if (TextUtils.isEmpty(firstItem.title)) {
                    // The title string is loaded once and cached on the item, so later reads reuse
                    // it.
                    firstItem.title = firstItem.context.getString(titleRes);
                }
                titleView.setText(firstItem.title);
            }
        }

        h().a(this, new L_2(this, true, 1));

        // The request key is "activity_rq#" plus a counter value, which keeps it distinct from
        // other registrations.
        vpnPermissionLauncher = k.c(
                "activity_rq#" + j_3.getAndIncrement(),
                this,
                new StartForResultContract(),
                new MainActivityAction(this, 3)
        );

        //提示用户控制器密码过期信息
        int overtime = ControllerProfile.getControllerProfile().getPwdOverTime();
        // Example: overtime 5 gives the overdue prompt, then "5", then the day text, then the
        // reset prompt, joined with no separators. The text goes to both logs and to a long toast.
        // Zero or a negative value takes the not-overdue branch and only logs.
        if (overtime > 0) {
            String overtimeText = String.format(
                    Locale.getDefault(),
                    "%s%d%s%s",
                    getString(R.string.prompt_password_soon_overdue),
                    overtime,
                    getString(R.string.day),
                    getString(R.string.reset_password_start)
            );
            d_2.appendLog(overtimeText);
            LVSDPService.getInstance().writeDebugLog(overtimeText);
            Toast.makeText(this, overtimeText, Toast.LENGTH_LONG).show();
        } else {
            d_2.appendLog(getString(R.string.prompt_password_not_overdue));
            LVSDPService.getInstance().writeDebugLog(getString(R.string.prompt_password_not_overdue));
        }

        /**
         * 注册认证状态通知监听
         */
        AuthStateManager.getStateManager().registerListener(this);

        // Gateway detection and auto secure access are handled only when checkUserIsolator returns
        // false.
        if(!LVSDPService.getInstance().checkUserIsolator()) {
            /**
             * 检查是否需要搜索本机网络，若正在搜索，则弹出加载对话框；
             * 如果本机已经搜索到信任网关，并且没有安全登录，则需要进行安全登录
             */
            if (LVSDPService.getInstance().checkDetectingGateway()) {
                // The dialog stays up until ETRUST_FINISH_CONNECT_DEVICES reaches
                // authSuccessCallback, which dismisses it and runs the same auto-connect steps as
                // the branch below.
                showLoadingDialog(R.string.checking_local_network);
            } else if (LVSDPService.getInstance().checkDetectedGateway()) {
                //登录成功之前默认都是未登录安全登录
                if (!AppSettings.getInstance().enabled) {
                    //打开自动安全接入的资源
                    openAutoConnectResource();
                    //安全登录成功后修改为已经登录状态
                    AppSettings.getInstance().enabled = true;
                    // The enabled flag (auto-connect done) is set before the tunnel starts, so the auto-connect branch
                    // runs only once while the flag stays true. A null name starts the tunnel with
                    // no specific resource.
                    startVpnTunnel(null);
                }
            }
        }

        /**
         * 如果打开了绑定终端提示或者提示已经提示了则无需应提示
         */
        if (!AppSettings.getInstance().rememberPassword && LVSDPService.getInstance().checkNeedGetTerminalInfo()) {
            // The key is read from the same preference file that MyBaseSettingActivity edits. It
            // defaults to true, so the terminal list is requested unless the user has turned on
            // the ignore-bind switch.
            SharedPreferences sp = getSharedPreferences("preference_key_file_name", Context.MODE_PRIVATE);
            boolean isBind = sp.getBoolean("preference_key_terminal_bind_prompt", true);
            if (isBind) {
                AuthRequests.listTerminalInfo(true);
            }
        }
    }

    @Override
    public final void onResult(String data) {
        // The scanned text is only logged here; getQrcodeUUID decides whether it is usable, and
        // null stops with a failure toast.
        Log.i(TAG, "scan qrcode result:" + data);
        String uuid = LVSDPService.getInstance().getQrcodeUUID(data);
        if (uuid == null) {
            Toast.makeText(this, R.string.verify_qr_code_fail, Toast.LENGTH_LONG).show();
            return;
        }

        // The dialog cannot be cancelled or dismissed by an outside touch, so it closes only
        // through its confirm handler, which carries the uuid, or its cancel listener.
        ScanConfirmDialog dialog = new ScanConfirmDialog(this, R.style.LoadingDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        this.qrScanDialog = dialog;
        qrScanDialog.confirmListener = new ClickHandler(this, 23, uuid);
        qrScanDialog.cancelListener = new MainClickListener(this, 0);
        qrScanDialog.show();
    }

    public final void openAutoConnectResource() {
        //打开autoconnect资源
        autoConnectResource = LVSDPService.getInstance().getAutoConnectResource();
        // Types 3 and 2 both open a web resource through its redirect URL and differ only in the
        // resource type string passed in. Any other type opens nothing, but autoConnectResource is
        // still updated.
        switch (autoConnectResource.type) {
            case 3: {
                String url = LVSDPService.getInstance().getResourceRedirectUrl(autoConnectResource.resourceName, "resourcetype_webvpn");
                Log.i(TAG, "---autoconnect web redirect url:" + url);
                DeviceUtil.openWebResource(this, url, autoConnectResource.resourceName, LVSDPService.getInstance().canUseSandbox());
                break;
            }
            case 2: {
                String url = LVSDPService.getInstance().getResourceRedirectUrl(
                        autoConnectResource.resourceName,
                        "resourcetype_web"
                );
                Log.i(TAG, "---autoconnect web redirect url:" + url);
                DeviceUtil.openWebResource(this, url, autoConnectResource.resourceName, LVSDPService.getInstance().canUseSandbox());
                break;
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistering stops AuthStateManager from calling back into this finished activity.
        // Dismissing the dialog releases any loading dialog still showing.
        AuthStateManager.getStateManager().unregisterListener(this);
        dismissLoadingDialog();
    }

    @Override
    public final void authSuccessCallback(AuthStateManager.AuthState state, String data) {
        Log.i(TAG, "state:" + state + ",msg:" + data);

        switch (state) {
            case ETRUST_LIST_TERMINALINFO_SUCCESS: {
                // The bind prompt is offered at most once while rememberPassword (prompt shown) stays true.
                if (AppSettings.getInstance().rememberPassword) {
                    return;
                }
                // If any listed terminal has the same hardware hash as this device's cached code,
                // the device is already bound. The method returns before rememberPassword is set,
                // so a later listing can check again.
                for (TerminalInfo info : ControllerProfile.getControllerProfile().getTerminalInfos()) {
                    if (info.getHardwareHash().equals(LVSDPService.getInstance().getHardwareCodeCacheData())) {
                        return;
                    }
                }
                // The flag is set before the dialog opens, so a repeated success event returns
                // early instead of stacking a second dialog.
                AppSettings.getInstance().rememberPassword = true;
                ProgressDialog dialog = new ProgressDialog(this, 1);
                dialog.title = getString(R.string.bind_terminal);
                dialog.message = getString(R.string.timer_to_close);
                dialog.confirmText = getString(R.string.bind_and_login);
                dialog.cancelText = getString(R.string.login);
                dialog.cancelListener = new BindDialogCancelListener(dialog);
                // The confirm button is labelled "bind and login" and the cancel button "login";
                // each listener receives the dialog it belongs to.
                dialog.confirmListener = new BindDialogConfirmListener(this, dialog);
                dialog.show();
                break;
            }
            case ETRUST_START_CONNECT_DEVICES:
                // The start and finish connect events share the single loading dialog through
                // showLoadingDialog and dismissLoadingDialog.
                showLoadingDialog(R.string.checking_local_network);
                break;
            case ETRUST_FINISH_CONNECT_DEVICES:
                // The same one-time auto-connect as in onCreate runs here; whichever path runs
                // first sets enabled, and the other then skips it.
                dismissLoadingDialog();
                //自动安全接入
                if (!AppSettings.getInstance().enabled) {
                    //打开自动安全接入的资源
                    openAutoConnectResource();
                    //安全登录成功后修改为已经登录状态
                    AppSettings.getInstance().enabled = true;
                    startVpnTunnel(null);
                }
                break;
            case ETRUST_START_LOGOUT:
                showLoadingDialog(R.string.logging_out);
                break;
            case ETRUST_FINISH_LOGOUT:
                dismissLoadingDialog();
                // autoLogin (false: switching controller) decides which state is recorded. The activity then hands
                // over to LoginActivity and finishes.
                if (!AppSettings.getInstance().autoLogin) {
                    AuthStateManager.getStateManager().setAuthState(AuthStateManager.AuthState.NEED_SWITCH_CONTROLLER);
                } else {
                    AuthStateManager.getStateManager().setAuthState(AuthStateManager.AuthState.NEED_LOGIN_AGAIN);
                }
                // Login is shown only after the auth state has been set above, and finish removes
                // this screen from the back stack.
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            default:
                break;
        }
    }

    /**
     * Nulling the field makes repeated calls harmless and lets showLoadingDialog tell whether a
     * dialog is showing.
     */
    public final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public final void startVpnTunnel(String resourceName) {
        Intent intent = null;
        try {
            // prepare returns null when the user has already given VPN consent, and returns the
            // consent intent otherwise.
            intent = VpnService.prepare(this);
        } catch (IllegalStateException e) {
            // 'prepare' may throw an IllegalStateException when the
            // Android VPN service is not supported on the device
            VpnNotSupportedDialog.showVpnNotSupported(this, R.string.vpn_service_not_found);
            return;
        }
        // Stored only after prepare succeeds, so when the VPN is unsupported the field keeps its
        // earlier value.
        tunnelResourceName = resourceName;
        if (intent != null) {
            try {
                vpnPermissionLauncher.P(intent);
            } catch (ActivityNotFoundException e) {
                // Reached when no activity can handle the consent intent; the user gets the dialog
                // and the tunnel is not started.
                VpnNotSupportedDialog.showVpnNotSupported(this, R.string.vpn_permission_activity_not_found);
            }
        } else {
            // Consent already exists, so the tunnel starts at once with the stored name.
            LVSDPService.getInstance().startNCTunnel(this, tunnelResourceName);
        }
    }

    /**
     * The log text and the dialog message follow the same rule. Example: a null errMsg with
     * errCode 500 gives the error_code text plus "000001F4", and errCode -1 gives "FFFFFFFF".
     */
    public final void showAuthErrorDialog(int errCode, String errMsg) {
        if (errMsg != null) {
            d_2.appendLog(errMsg);
        } else {
            d_2.appendLog(getString(R.string.error_code) + String.format("%08X", errCode));
        }
        ConfirmDialog dialog = new ConfirmDialog(this, 2);
        dialog.singleButton = true;
        dialog.title = getString(R.string.error_title);
        if (errMsg != null) {
            dialog.message = errMsg;
        } else {
            dialog.message = getString(R.string.error_code) + String.format("%08X", errCode);
        }
        // The single button's handler receives this dialog instance.
        dialog.confirmListener = new ClickHandler(this, 22, dialog);
        dialog.show();
    }

    @Override
    public final void authFailedCallback(int errCode, String errMsg) {
        // toHexString is lowercase and unpadded, so 255 logs as "ff", unlike the "%08X" form
        // "000000FF" used for display.
        String text = "errCode:" + Integer.toHexString(errCode) + ",errMsg:" + errMsg;
        Log.i(TAG, text);
        //关闭加载对话框
        dismissLoadingDialog();
        // The listed codes replace any server message with a fixed string, and 301 and 403 are
        // compared as decimal values. Every branch leaves errMsg non-null, so
        // showAuthErrorDialog's null path is never taken from here.
        if (errCode == -536870911) {
            errMsg = getString(R.string.app_update_or_downline);
        } else if (errCode == -536870905) {
            errMsg = getString(R.string.app_force_update);
        } else if (errCode == 301) {
            errMsg = getString(R.string.app_update);
        } else if (errCode == 403) {
            errMsg = getString(R.string.ip_error);
        } else {
            if (errMsg == null) {
                errMsg = getString(R.string.error_code) + String.format("%08X", errCode);
            }
        }
        showAuthErrorDialog(errCode, errMsg);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result is also forwarded to the shared dispatcher after the superclass
        // has handled it.
        ActivityResultDispatcher.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is handled here alone and never reaches the superclass or the dispatcher.
        // RESULT_OK starts the tunnel with tunnelResourceName, and any other result does nothing.
        switch (requestCode) {
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    LVSDPService.getInstance().startNCTunnel(this, tunnelResourceName);
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                ActivityResultDispatcher.getInstance().onActivityResult(requestCode);
        }
    }

    /**
     * A result delivered by request code alone goes to the dispatcher, like the codes
     * onActivityResult does not handle itself.
     */
    public final void handleResult(int requestCode) {
        // Unlike onActivityResult, this sends even code 0 to the dispatcher and skips the
        // superclass.
        ActivityResultDispatcher.getInstance().onActivityResult(requestCode);
    }

    public final void showLoadingDialog(int msgId) {
        // Dismissing first keeps at most one loading dialog; a second show replaces the message
        // instead of stacking dialogs.
        dismissLoadingDialog();
        loadingDialog = new LoadingDialog(1, this);
        loadingDialog.setMessage(getString(msgId));
        // Not cancelable, so the dialog stays until dismissLoadingDialog runs, for example on a
        // FINISH event or in onDestroy.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public final void updateTabView(boolean isSelected, int imageViewId, int textViewId, int position) {
        // A position past the end of tabItems, or a view id missing from the layout, makes the
        // call do nothing.
        if (position >= tabItems.size()) {
            return;
        }
        TabItem item = tabItems.get(position);
        ImageView imageView = findViewById(imageViewId);
        TextView textView = findViewById(textViewId);

        int iconResId, textColor;
        if (imageView == null || textView == null) {
            return;
        }
        // Selected tabs use selectedIconRes with the title_bg colour; all others use iconRes with
        // the grey text colour.
        if (isSelected) {
            iconResId = item.selectedIconRes;
            textColor = R.color.title_bg;
        } else {
            iconResId = item.iconRes;
            textColor = R.color.text_color_gary;
        }
        imageView.setImageResource(iconResId);
        textView.setTextColor(ColorCompat.getColor(this, textColor));
    }

    public final void selectTab(int checkedPosition) {
        // All three tabs are updated, so a position from 0 to 2 highlights exactly one tab; an
        // out-of-range value such as 3 leaves all three unselected.
        updateTabView(checkedPosition == 0, R.id.iv_resource, R.id.tv_resource, 0);
        updateTabView(checkedPosition == 1, R.id.iv_info, R.id.tv_info, 1);
        updateTabView(checkedPosition == 2, R.id.iv_settings, R.id.tv_settings, 2);
    }

    /**
     * Shows a VPN error from a message resource id, which is passed through the fragment's
     * argument bundle so that U can read it back.
     */
    public static class VpnNotSupportedDialog extends v_2 {

        /**
         * Informs the user that the VPN service is not supported.
         */
        public static void showVpnNotSupported(FragmentActivity activity, int errorMessageResourceId) {
            Bundle arguments = new Bundle();
            // U reads the id back under the same key, so the two strings must match.
            arguments.putInt("com.elnerel.vpn.VpnNotSupportedError.MessageId", errorMessageResourceId);
            VpnNotSupportedDialog vpnNotSupportedDialog = new VpnNotSupportedDialog();
            vpnNotSupportedDialog.Q(arguments);
            T_2 fm = activity.s.c();
            vpnNotSupportedDialog.U0 = false;
            vpnNotSupportedDialog.V0 = true;
            androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fm);
            transaction.o = true;
            transaction.g(0, vpnNotSupportedDialog, "Dialog", 1);
            transaction.e();
        }

        @Override
        public final Dialog U() {
            // U builds a non-cancelable AlertDialog from the stored message id, with only an OK
            // button backed by DismissDialogListener.
            int errorMsgId = f.getInt("com.elnerel.vpn.VpnNotSupportedError.MessageId");
            return new AlertDialog.Builder(i())
                    .setTitle(R.string.vpn_not_supported_title)
                    .setMessage(errorMsgId)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DismissDialogListener())
                    .create();
        }
    }

}

/*
 * Routes each click in ConnectFragment to one branch chosen by action, and reads and writes the
 * fragment's public fields directly. The connect branch checks the address and then the port, and
 * stores both on the fragment. On API 31 and later it may stop for a one-time Bluetooth permission
 * prompt. Otherwise it hands off to ConnectFragment.applyControllerInfo, and the answer comes back
 * to the fragment's setControllerInfoCallback.
 */
package app.auth.ui;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.elnerel.etrust.R;
import com.elnerel.etrust.logic.TrustAccessApp;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.tools.Utils;
import com.elnerel.etrust.ui.SeedFileImportActivity;
import com.elnerel.etrust.ui.SeedSelectFromOtherActivity;

import app.sdp.db.AppSettings;
import app.dialog.DialogHelper;
import app.dialog.AlertDialogBuilder;
import prefs.AppPrefs;

/**
 * ConnectFragment 中按钮和图标的点击委托。
 * action 0: 导入本地种子文件；
 * action 1: 从其他应用选择种子文件；
 * action 2: 请求摄像头权限；
 * action 3: 取消安装包下载；默认: 校验输入并触发连接。
 */
public final class ConnectClickListener implements View.OnClickListener {

    public final ConnectFragment fragment;
    /**
     * Any value without its own case, including the 4 set by the one-argument constructor, runs
     * the connect branch.
     */
    public int action;

    public ConnectClickListener(ConnectFragment fragment) {
        this.action = 4;
        this.fragment = fragment;
    }

    public ConnectClickListener(ConnectFragment fragment, int action) {
        this.action = action;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        final int action = this.action;
        final ConnectFragment connectFragment = fragment;
        switch (action) {
            case 0:
                // Request codes 1 and 2 are the ones ConnectFragment.w handles when it reads the
                // returned seed extras.
                connectFragment.S(new Intent(connectFragment.k(), SeedFileImportActivity.class), 1);
                return;
            case 1:
                connectFragment.S(new Intent(connectFragment.k(), SeedSelectFromOtherActivity.class), 2);
                return;
            case 2:
                int i = ConnectFragment.PERMISSION_REQUEST_CODE;
                DialogCallback onClick = new DialogCallback(connectFragment, 4);
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(connectFragment.i());
                alertDialogBuilder.requestPermission("android.permission.CAMERA", R.string.camera_permission_title, R.string.camera_permission_text, onClick, null);
                return;
            case 3:
                LVSDPService.getInstance().cancelSoftwareUpdateDownload();
                // This listener is only installed as the cancel button of updateDialog, so the
                // dialog exists here. Setting the field to null lets showUpdateDialog build a new
                // one later.
                connectFragment.updateDialog.dismiss();
                connectFragment.updateDialog = null;
                // After a cancelled download, the flow goes on to the auth step stored for the
                // current address.
                connectFragment.updateAuthState();
                return;
            default:
                // The trimmed address is stored before it is checked, so a rejected value still
                // replaces the previous address.
                connectFragment.address = connectFragment.addressInput.getText().toString().trim();
                if (connectFragment.address.isEmpty()) {
                    DialogHelper.showMessage(connectFragment.i(), connectFragment.p(R.string.controller_address_empty));
                    return;
                }
                // The address is accepted if any one of the IPv4, IPv6 or domain checks passes.
                if (!Utils.isIpv4(connectFragment.address) && !Utils.isIpv6(connectFragment.address) && !Utils.isDomain(connectFragment.address)) {
                    DialogHelper.showMessage(connectFragment.i(), connectFragment.p(R.string.controller_address_invalid));
                    return;
                }
                String trim = connectFragment.portInput.getText().toString().trim();
                if (trim.isEmpty()) {
                    // An empty port field means 443.
                    connectFragment.port = 443;
                } else {
                    try {
                        int parseInt = Integer.parseInt(trim);
                        connectFragment.port = parseInt;
                        // The port is stored before the range check, so for example "70000" is
                        // kept on the fragment but the click stops with the invalid-port message.
                        // The accepted range is 1 to 65535.
                        if (parseInt < 1 || connectFragment.port > 65535) {
                            DialogHelper.showMessage(connectFragment.i(), connectFragment.p(R.string.controller_port_invalid));
                            return;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                // BLUETOOTH_CONNECT is a runtime permission only from API 31 on, so older devices
                // go straight to connecting.
                if (Build.VERSION.SDK_INT >= 31) {
                    AppSettings.getInstance();
                    String str = "android.permission.BLUETOOTH_CONNECT";
                    if (AppPrefs.shouldShowPermissionPrompt(TrustAccessApp.appContext, str)) {
                        AppSettings.getInstance();
                        // The prompt is marked as shown before the dialog appears. When the prompt
                        // is shown, this click ends at the return below, and applyControllerInfo
                        // is not called from here.
                        AppPrefs.markPermissionPrompted(TrustAccessApp.appContext, str);
                        final DialogCallback onClickCallback = new DialogCallback(connectFragment, 0);
                        AlertDialogBuilder alertDialogBuilder2 = new AlertDialogBuilder(connectFragment.i());
                        alertDialogBuilder2.requestPermission(str, R.string.bluetooth_permission_title, R.string.bluetooth_permission_text, onClickCallback, onClickCallback);
                        return;
                    }
                }
                ConnectFragment.applyControllerInfo(connectFragment);
                return;
        }
    }
}

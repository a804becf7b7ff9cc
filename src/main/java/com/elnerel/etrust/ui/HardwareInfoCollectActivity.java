/*
 * Collects this device's hardware details and shows them, with buttons for CSV export, cache
 * removal and terminal registration chosen through listener codes. onCreate registers the activity
 * with the shared AuthStateManager, which later calls authFailedCallback or authSuccessCallback,
 * and onDestroy unregisters it. collectHardwareInfo is called before the collector's getters, and
 * their values are kept in fields for writeCsv. Long read-only values become scrollable marquees
 * once touched, through the touch and focus listeners.
 */
package com.elnerel.etrust.ui;

import app.util.ArgUtil;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.sdk.logic.HardwareInfoCollector;

import app.compat2.ActionBarHelper;

import app.auth.ui.AuthRequests;
import app.auth.ui.HardwareInfoClickListener;

import app.dialog.DialogHelper;

import androidx.camera.core.d_2;

import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;

import app.compat3.ClickHandler;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * 硬件信息采集界面
 */
public class HardwareInfoCollectActivity extends AppCompatBaseActivity implements View.OnTouchListener, View.OnFocusChangeListener, AuthStateManager.AuthStateListener {
    public String hardwareCode;
    public String userName;
    /**
     * Built in onCreate from the external files directory, a separator, the user name and ".csv".
     */
    public String csvPath;
    public String imei;
    public String manufacturer;
    public String deviceName;
    public String collectTime;

    public AuthStateManager authStateManager = null;
    /**
     * Dismissed and cleared by authFailedCallback, by the collect-success branch of
     * authSuccessCallback and by onDestroy.
     */
    public LoadingDialog dialog;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBarHelper actionBarHelper = getActionBarHelper();
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup customView = (ViewGroup)inflater.inflate(R.layout.aciton_hardware_info_bar, new LinearLayout(this), false);

        RelativeLayout layout = (RelativeLayout)customView.findViewById(R.id.right_btn_holder);
        TextView title = (TextView)customView.findViewById(R.id.title_title);
        title.setText(R.string.hardware_info_title);
        layout.setOnClickListener(new HardwareInfoClickListener(this, 0));
        actionBarHelper.setCustomView(customView);
        actionBarHelper.showCustomView();
        actionBarHelper.setShowTitle(false);
        actionBarHelper.setElevation(0.0F);

        userName = ControllerProfile.getControllerProfile().getUserName();
        authStateManager = AuthStateManager.getStateManager();
        // The singleton keeps this listener until onDestroy removes it. The two calls must stay
        // paired, or callbacks reach a destroyed activity.
        authStateManager.registerListener(this);
        csvPath = ArgUtil.concat(new StringBuilder().append(getExternalFilesDir(null)).append(File.separator), userName, ".csv");
        HardwareInfoCollector collector = new HardwareInfoCollector(this);
        collector.collectHardwareInfo();
        hardwareCode = LVSDPService.getInstance().getHardwareCodeCacheData();
        imei = collector.getIMEI();
        manufacturer = collector.getManufacturer();
        deviceName = collector.getDeviceName();
        collectTime = collector.getCollectTime();
        setContentView(R.layout.activity_hardware_info_collect);
        TextView deviceNameView = (TextView) findViewById(R.id.device_name);
        TextView hardwareCodeView = (TextView) findViewById(R.id.hardware_code);
        TextView imeiView = (TextView) findViewById(R.id.imei);
        TextView manufacturerView = (TextView) findViewById(R.id.manufacturer);
        Button exportCsvView = (Button) findViewById(R.id.export_csv);
        Button deleteCacheView = (Button) findViewById(R.id.delete_cache);
        Button registerHardwareInfoView = (Button) findViewById(R.id.register_hardware_info);
        // The register button is made visible only when the profile asks for machine info.
        // Otherwise it keeps its layout visibility.
        if (ControllerProfile.getControllerProfile().isNeedCollectMachineInfo()) {
            registerHardwareInfoView.setVisibility(View.VISIBLE);
        }

        // A missing device name becomes "unknown" in 0x99EE0000, a red at alpha 0x99. Because the
        // field itself is reassigned, the CSV row also gets "unknown".
        if (deviceName == null) {
            deviceName = "unknown";
            deviceNameView.setTextColor(0x99EE0000);
        }
        deviceNameView.setText(deviceName);
        // Only the device name and hardware code get the touch and focus listeners, so only they
        // switch to marquee. IMEI and manufacturer stay plain.
        deviceNameView.setOnTouchListener(this);
        deviceNameView.setOnFocusChangeListener(this);

        hardwareCodeView.setText(hardwareCode);
        hardwareCodeView.setOnTouchListener(this);
        hardwareCodeView.setOnFocusChangeListener(this);

        imeiView.setText(imei);

        manufacturerView.setText(manufacturer);

        // The second argument tells the shared listener class which button fired. The action-bar
        // button uses 0.
        exportCsvView.setOnClickListener(new HardwareInfoClickListener(this, 2, 0));
        deleteCacheView.setOnClickListener(new HardwareInfoClickListener(this, 3, 0));
        registerHardwareInfoView.setOnClickListener(new HardwareInfoClickListener(this, 1, 0));
    }

    /**
     * 将硬件信息写入csv文件（表头加一行本机信息）
     */
    public static boolean writeCsv(HardwareInfoCollectActivity context, String userName, String path) {
        // Becomes true only after flush and close succeed. FileNotFoundException, for example from
        // a missing directory, must be caught before IOException because it is a subclass; both
        // leave false.
        boolean r = false;
        try {
            // FileOutputStream truncates an existing file, so each export replaces the last one.
            // The text, including the header's Chinese text, is encoded as GB2312.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(new FileOutputStream(path), "GB2312");
            BufferedWriter writer = new BufferedWriter(outputStreamWriter);
            writer.write("\u7c7b\u578b/Type\uff080-\u7ec4\u7ec8\u7aef/Group\uff0c1-\u672c\u5730\u7528\u6237\u7ec8\u7aef/Local DB user\uff0c2-\u7ec4\u6620\u5c04\u7528\u6237\u7ec8\u7aef/Group mapping user\uff09,\u7528\u6237\u540d/\u7528\u6237\u7ec4\u540d(user/group name),\u6536\u96c6\u65f6\u95f4/Collect time,\u5ba1\u6279\u72b6\u6001/State\uff080-\u5f85\u5ba1\u6279/Pending\uff0c1-\u5df2\u5ba1\u6279/Approved\uff09,\u5ba1\u6279\u7ed3\u679c/Access\uff080-\u62d2\u7edd\u63a5\u5165/Denial\uff0c1-\u5141\u8bb8\u63a5\u5165/Accepted\uff09,\u64cd\u4f5c\u7cfb\u7edf\u7c7b\u578b/OS\uff081-windows\uff0c2-linux\uff0c3-Mac\uff0c4-android\uff0c5-IOS\uff09,\u4e3b\u673a\u540d/Host,\u786c\u4ef6\u7279\u5f81\u7801\uff08\u4e0d\u80fd\u4e3a\u7a7a\uff09/Hardware(can not be blank),MAC,IP,\u8f85\u52a9\u7ec8\u7aef\u4fe1\u606f/Assist info\r\n");
            // The columns follow the header in order: fixed 1, user name, collect time, fixed 0, 0
            // and 4, device name, hardware code, two empty columns, then "IMEI=x;manufacturer=y".
            // The row ends with CRLF.
            writer.write("1," + userName + "," + context.collectTime + ",0,0,4," + context.deviceName + "," + context.hardwareCode + ",,,IMEI="
                    + context.imei + ";manufacturer=" + context.manufacturer + "\r\n");
            writer.flush();
            writer.close();
            r = true;
        } catch (FileNotFoundException ex) {
            ex.printStackTrace();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return r;
    }

    public static void showDialog(final HardwareInfoCollectActivity context, String text, String msg) {
        // Confirm presses go to ClickHandler with code 19 and a reference to this dialog. The
        // dialog can be cancelled.
        ConfirmDialog dialog = new ConfirmDialog(context, 2);
        dialog.title = text;
        dialog.message = msg;
        dialog.confirmListener = new ClickHandler(context, 19, dialog);
        dialog.cancelable = true;
        dialog.show();
    }

    @Override
    public final void authFailedCallback(int authSource, String errorMsg) {
        // Every failure dismisses the loading dialog first, even when the source is 0 and nothing
        // else happens.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        if (authSource == 0) {
            return;
        }

        String msg;

        // A non-null errorMsg only selects this branch. The text shown comes from the manager's
        // getAuthMsg, not from errorMsg itself.
        if (errorMsg != null) {
            d_2.appendLog(authStateManager.getAuthMsg());
            msg = authStateManager.getAuthMsg();
        }
        else if (-536870911 == authSource) {
            d_2.appendLog(getString(R.string.auth_fail_illegal));
            msg = getString(R.string.auth_fail_illegal);
        }
        else {
            d_2.appendLog(getString(R.string.auth_error) + authSource);
            msg = getString(R.string.auth_error) + authSource;
        }
        DialogHelper.showMessage(HardwareInfoCollectActivity.this, msg);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (authStateManager != null) {
            authStateManager.unregisterListener(this);
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    @Override
    public final void authSuccessCallback(AuthStateManager.AuthState state, String msg) {
        switch (state) {
            case LOGGINALREADY_TERMINAL_COLLECTINFO_SUCCESS:
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                d_2.appendLog(getString(R.string.exit_success));
                Toast.makeText(this, R.string.exit_success, Toast.LENGTH_SHORT).show();
                break;
            case GET_REGISTERINFO_AUTH_SUCCESS:
                // With no register-info entries, terminal info is collected directly. Otherwise
                // the register activity opens with "terminalinforegisterlogined" set to true.
                if (LVSDPService.getInstance().getTerminalRegisterInfos().size() ==  0) {
                    AuthRequests.collectTerminalInfo(null, true);
                } else {
                    Intent intent = new Intent(this, com.elnerel.etrust.ui.TerminalInfoRegisterActivity.class);
                    intent.putExtra("terminalinforegisterlogined", true);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // Editable fields are left alone. Read-only TextViews scroll while focused, with repeat
        // limit -1 meaning forever, and fall back to end ellipsis when focus leaves.
        if (view instanceof TextView && !(view instanceof EditText)) {
            final TextView textView = (TextView) view;
            if (hasFocus) {
                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                textView.setMarqueeRepeatLimit(-1);
            } else {
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Makes the touched view focusable in touch mode. Returning false leaves the touch to
        // normal handling, which can then give the view focus and start the marquee in
        // onFocusChange.
        v.setFocusable(true);
        v.setFocusableInTouchMode(true);
        return false;
    }
}

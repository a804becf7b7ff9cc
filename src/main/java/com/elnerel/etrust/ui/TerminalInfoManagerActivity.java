/*
 * Shows this device's terminal record and the controller profile's other terminals, split into
 * active and inactive lists, plus an action button whose text follows displayState. onCreate
 * registers the activity with AuthStateManager, shows a loading dialog and calls
 * AuthRequests.listTerminalInfo. The answer arrives through authSuccessCallback or
 * authFailedCallback, which dismiss the dialog and update displayState, the detail views and both
 * adapters. displayState is 1 when no record matches this device, 2 for a matching record with
 * state 0 or the handled error code, and 3 for state 1 or a successful collect.
 */
package com.elnerel.etrust.ui;

import app.compat.ColorCompat;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.data.profile.TerminalInfo;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.sdk.logic.HardwareInfoCollector;
import com.elnerel.etrust.ui.sdpcustom.MarqueeTextView;

import app.compat2.ActionBarHelper;

import components.ButtonClickListener;
import app.auth.ui.TabSwitchClickListener;
import app.auth.ui.MultiTypeListAdapter;
import app.auth.ui.AuthRequests;

import app.dialog.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import dispatch.ActivityResultDispatcher;

public class TerminalInfoManagerActivity extends AppCompatBaseActivity implements AuthStateManager.AuthStateListener {

    public final String logTag = "TerminalInfoManagerActivity";

    public final boolean enabled;
    public LinearLayout listContainer;
    public ArrayList<TerminalInfo> activeTerminals;
    public ArrayList<TerminalInfo> inactiveTerminals;
    public ListView activeList;
    public ListView inactiveList;
    public MultiTypeListAdapter activeAdapter;
    public MultiTypeListAdapter inactiveAdapter;
    public TextView tabLeft;
    public TextView tabMiddle;
    public TextView tabRight;
    public Button actionButton;
    public MarqueeTextView hostNameView;
    public MarqueeTextView osView;
    public MarqueeTextView ipView;
    public MarqueeTextView userView;
    public MarqueeTextView imeiView;
    public MarqueeTextView manufacturerView;
    public MarqueeTextView lastLoginView;
    public LoadingDialog progressDialog = null;

    public int displayState = 1;
    public static final int DEFAULT_STATE = 0;
    /**
     * Read only in the delete-success branch, where true resets the button to the collect text.
     */
    public boolean isDelete = false;

    public TerminalInfoManagerActivity() {
        this.enabled = true;
        this.progressDialog = null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapters wrap these same list instances. authSuccessCallback clears and refills
        // them, then passes them to setItems.
        activeTerminals = new ArrayList<>();
        inactiveTerminals = new ArrayList<>();
        activeAdapter = new MultiTypeListAdapter(this, activeTerminals);
        inactiveAdapter = new MultiTypeListAdapter(this, inactiveTerminals);
        AuthStateManager.getStateManager().registerListener(this);
        setContentView(R.layout.activity_terminal_info_manager_main_layout);

        // Toolbar
        final ActionBarHelper actionBar = getActionBarHelper();
        ViewGroup customView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.actionbar_layout_sdp, new LinearLayout(this), false);
        final RelativeLayout rl = customView.findViewById(R.id.iv_back);
        ((TextView) customView.findViewById(R.id.item_title)).setText(R.string.ry_titlesmanager);
        rl.setOnClickListener(new ButtonClickListener(this, 0));
        actionBar.setCustomView(customView);
        actionBar.showCustomView();
        actionBar.setShowTitle(false);
        actionBar.setElevation(0);

        // Tabs
        tabLeft = findViewById(R.id.ry_left_btn);
        tabMiddle = findViewById(R.id.ry_middle_btn);
        tabRight = findViewById(R.id.ry_right_btn);
        tabLeft.setOnClickListener(new TabSwitchClickListener(this, 0, 1));
        tabMiddle.setOnClickListener(new TabSwitchClickListener(this, 1, 1));
        tabRight.setOnClickListener(new TabSwitchClickListener(this, 2, 1));
        tabLeft.setBackgroundResource(R.drawable.order_hollow_btn_border_bg);

        // Content
        listContainer = findViewById(R.id.tv_list_info);
        hostNameView = findViewById(R.id.tv_computer_name);
        osView = findViewById(R.id.tv_operation_system);
        ipView = findViewById(R.id.tv_ip_address);
        userView = findViewById(R.id.tv_user_id);
        imeiView = findViewById(R.id.tv_imei);
        manufacturerView = findViewById(R.id.tv_device_manufacturer);
        lastLoginView = findViewById(R.id.tv_last_login);
        actionButton = findViewById(R.id.action_bar_btn);
        actionButton.setOnClickListener(new ButtonClickListener(this, 1));
        activeList = findViewById(R.id.tv_active_lv);
        activeList.addHeaderView(new ViewStub(this));
        activeList.addFooterView(new ViewStub(this));
        activeList.setAdapter(this.activeAdapter);
        inactiveList = findViewById(R.id.listView);
        inactiveList.addHeaderView(new ViewStub(this));
        inactiveList.addFooterView(new ViewStub(this));
        inactiveList.setAdapter(this.inactiveAdapter);

        // Only onCreate creates a dialog, and both callbacks null this field after dismissing it,
        // so the dialog covers just the first request.
        if (this.progressDialog == null) {
            this.progressDialog = new LoadingDialog(0, this);
            this.progressDialog.setMessage(R.string.ry_geting_users);
            this.progressDialog.setCanceledOnTouchOutside(false);
        }
        this.progressDialog.show();
        // The request is sent after every view is bound, because the success callback writes into
        // those views.
        AuthRequests.listTerminalInfo(false);
    }

    /**
     * Results are forwarded to ActivityResultDispatcher by request code only; resultCode and data
     * are not passed on.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityResultDispatcher.getInstance().onActivityResult(requestCode);
    }

    /**
     * The home/up item closes the screen; every other item goes to the default handling.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Undoes the registerListener call made in onCreate.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        AuthStateManager.getStateManager().unregisterListener(this);
    }

    /**
     * Every call first dismisses and drops the loading dialog, whatever the state. Only three
     * states change the screen; any other state returns with nothing else done.
     */
    @Override
    public final void authSuccessCallback(AuthStateManager.AuthState state, String eid) {
        Log.i(this.logTag, "-------------state:" + state + ",msg:" + eid);
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = null;
        switch (state) {
            case LOGGINALREADY_TERMINAL_COLLECTINFO_SUCCESS:
                this.displayState = 3;
                this.actionButton.setText(buildStatusText(true));
                return;
            case ETRUST_LIST_TERMINALINFO_SUCCESS:
                // Local hardware details are collected up front because they fill the views
                // whenever no listed terminal matches this device.
                HardwareInfoCollector hardwareInfoManager = new HardwareInfoCollector(this);
                hardwareInfoManager.collectHardwareInfo();
                // Both lists are cleared before the loop, so a repeated listing replaces the
                // previous result instead of appending to it.
                this.activeTerminals.clear();
                this.inactiveTerminals.clear();
                boolean bla1 = false;
                for (TerminalInfo terminal : ControllerProfile.getControllerProfile().getTerminalInfos()) {
                    // A terminal whose hardware hash equals this device's cached hardware code
                    // fills the detail views. If several match, the last one's values and state
                    // remain. Non-matching terminals go to the inactive list for state 0 and the
                    // active list for state 1, and are left out for any other state.
                    if (terminal.getHardwareHash().equals(LVSDPService.getInstance().getHardwareCodeCacheData())) {
                        bla1 = true;
                        this.hostNameView.setText(terminal.getHost());
                        this.osView.setText("Android");
                        this.ipView.setText(terminal.getIp());
                        this.userView.setText("");
                        this.imeiView.setText(terminal.getIMEI());
                        this.manufacturerView.setText(terminal.getManufacturer());
                        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
                        Date date = new Date();
                        // The value is treated as seconds and multiplied by 1000L into the
                        // milliseconds Date expects. The arithmetic is done in long, so e.g.
                        // 3,000,000 seconds gives 3,000,000,000 ms without int overflow.
                        date.setTime(terminal.getLastLoginTime() * 1000L);
                        this.lastLoginView.setText(dateformat.format(date));
                        // A matching record with a state other than 0 or 1 leaves displayState and
                        // the button text as they were.
                        if (terminal.getState() == 0) {
                            this.displayState = 2;
                            this.actionButton.setText(buildStatusText(false));
                        } else if (terminal.getState() == 1) {
                            this.displayState = 3;
                            this.actionButton.setText(buildStatusText(true));
                        }
                    } else if (terminal.getState() == 0) {
                        this.inactiveTerminals.add(terminal);
                    } else if (terminal.getState() == 1) {
                        this.activeTerminals.add(terminal);
                    }
                }
                // No match: shows this device's own collected details and its local IP, left empty
                // when none is found, and sets the collect-info button text.
                if (!bla1) {
                    this.displayState = 1;
                    this.hostNameView.setText(hardwareInfoManager.getDeviceName());
                    this.osView.setText("Android");
                    String deviceIp = LVSDPService.getInstance().getLocalIpByConnect();
                    if (deviceIp == null) {
                        deviceIp = "";
                    }
                    this.ipView.setText(deviceIp);
                    this.userView.setText("");
                    this.imeiView.setText(hardwareInfoManager.getIMEI());
                    this.manufacturerView.setText(hardwareInfoManager.getManufacturer());
                    this.lastLoginView.setText(hardwareInfoManager.getCollectTime());
                    this.actionButton.setText(R.string.ry_collectinfor);
                }
                this.activeAdapter.setItems(this.activeTerminals);
                this.inactiveAdapter.setItems(this.inactiveTerminals);
                return;
            // With isDelete set, the screen returns to the no-record state. Otherwise the adapters
            // are refreshed with the lists as they stand, which this branch does not change.
            case ETRUST_DELETE_TERMINALINFO_SUCCESS:
                if (this.isDelete) {
                    this.displayState = 1;
                    this.actionButton.setText(R.string.ry_collectinfor);
                    return;
                }
                this.activeAdapter.setItems(this.activeTerminals);
                this.inactiveAdapter.setItems(this.inactiveTerminals);
                return;
            default:
                return;
        }
    }

    /**
     * Dismisses and drops the dialog as the success path does, then logs the code in hex. Only the
     * code below changes the screen; other failures leave displayState and the button untouched.
     */
    @Override
    public final void authFailedCallback(int errCode, String errMsg) {
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        this.progressDialog = null;
        Log.i(this.logTag, "-------------errCode:" + Integer.toHexString(errCode) + ",errMsg:" + errMsg);
        // error code 0x8000005E
        if (errCode == -2147483554) {
            this.displayState = 2;
            this.actionButton.setText(buildStatusText(false));
        }
    }

    /**
     * Picks a full sentence and a phrase from resources: the first pair for true, which is used
     * with displayState 3, and the second for false, used with 2. It finds the phrase inside the
     * sentence and colors that range orange. Example: sentence "ab XYZ cd" with phrase "XYZ" gives
     * start 3, end 6. The phrase must occur in the sentence; otherwise indexOf gives -1 and
     * setSpan throws on the negative start.
     */
    public final SpannableString buildStatusText(boolean state) {
        int end;
        String str1;
        String str2;
        int start;
        SpannableString msp;
        if (state) {
            String str = getResources().getString(R.string.ry_currentclientalreadyam);
            str1 = getResources().getString(R.string.ry_currentclientalready);
            start = str.indexOf(str1);
            end = start + str1.length();
            str2 = str;
            msp = new SpannableString(str2);
            // 34 is Spanned.SPAN_EXCLUSIVE_INCLUSIVE. Text inserted at the end of the range takes
            // the color; text inserted at its start does not.
            msp.setSpan(new ForegroundColorSpan(ColorCompat.getColor(this, R.color.orange_FD970E)), start, end, 34);
            return msp;
        }
        String str = getResources().getString(R.string.ry_currentclientisa);
        str1 = getResources().getString(R.string.ry_currentclientisaa);
        start = str.indexOf(str1);
        end = start + str1.length();
        str2 = str;
        msp = new SpannableString(str2);
        msp.setSpan(new ForegroundColorSpan(ColorCompat.getColor(this, R.color.orange_FD970E)), start, end, 34);
        return msp;
    }

    /**
     * Forwards permission results to ActivityResultDispatcher, as onActivityResult does for
     * activity results.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityResultDispatcher.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

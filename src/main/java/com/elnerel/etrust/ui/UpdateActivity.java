/*
 * Shows the software update settings screen: onCreate opens an SdpDatabase and loads its
 * controllers into items, sets up a custom toolbar, and wires the update-check row and the
 * auto-update switch to listener classes that receive this activity. The switch starts from a
 * boolean in the "preference_key_file_name" shared preferences and defaults to true when unset.
 * onDestroy cancels any update checker and closes the database. Activity and permission results
 * are forwarded to the ActivityResultDispatcher singleton.
 */
package com.elnerel.etrust.ui;

import app.sdp.db.SdpDatabase;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.elnerel.etrust.R;

import app.auth.UpdateChecker;

import app.compat2.ActionBarHelper;

import app.auth.ui.UpdateCheckClickListener;
import app.auth.ui.ActionClickListener;

import java.util.ArrayList;

import dispatch.ActivityResultDispatcher;

public class UpdateActivity extends AppCompatBaseActivity {

    /*화면에서 사용되는 begin*/
    public static final int DEFAULT_INDEX = 0x00;
    /**
     * Opened in onCreate and closed in onDestroy when non-null.
     */
    public SdpDatabase sdpDatabase = null;
    public ArrayList items = null;
    /**
     * When non-null, onDestroy cancels it, clears its contextRef and drops the field.
     */
    public UpdateChecker updateChecker = null;
    /*화면에서 사용되는 end*/

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.sdpDatabase = new SdpDatabase(this);

        // The database is opened before getControllers reads from it.
        this.sdpDatabase.openDatabase();

        this.items = this.sdpDatabase.getControllers();

        // The content view is set before the findViewById lookups below, which would otherwise
        // return null.
        setContentView(R.layout.updateactivity);

        /*toolbar 설정 및 커스텀 begin*/
        ActionBarHelper actionBar = getActionBarHelper();

        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup customView = (ViewGroup)inflater.inflate(R.layout.support_action_bar_customview, new LinearLayout(this), false);

        actionBar.setCustomView(customView);
        actionBar.showCustomView();
        actionBar.setShowTitle(false);
        actionBar.setElevation(0.0F);

        RelativeLayout toolbarLeftMenu = (RelativeLayout) customView.findViewById(R.id.toolbar_left_menu);
        // The left toolbar area and the update-check row share UpdateCheckClickListener, told
        // apart by the second argument, 0 or 1.
        toolbarLeftMenu.setOnClickListener(new UpdateCheckClickListener(this, 0));
        TextView title = (TextView)customView.findViewById(R.id.toolbar_custom_title);
        title.setText(R.string.action_software_update);
        /*toolbar 설정 및 커스텀 end*/

        RelativeLayout checkUpdateVersion = (RelativeLayout) findViewById(R.id.check_update_version_container);
        checkUpdateVersion.setOnClickListener(new UpdateCheckClickListener(this, 1));

        Switch updateConfirmSwitch = (Switch) findViewById(R.id.auto_update_confirm_switch);

        SharedPreferences sharedPrefUpdateAutoCheckEnabled = getSharedPreferences("preference_key_file_name", Context.MODE_PRIVATE);
        // The default of true means auto-checking counts as enabled while no value has been
        // stored.
        boolean bAutoCheckUpdateSoftware = sharedPrefUpdateAutoCheckEnabled.getBoolean("preference_key_auto_check_software_update", true);

        updateConfirmSwitch.setChecked(bAutoCheckUpdateSoftware);

        // Later taps are handled by ActionClickListener, which gets the switch itself; nothing
        // here writes the preference.
        updateConfirmSwitch.setOnClickListener(new ActionClickListener(this, 2, updateConfirmSwitch));


    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // The checker is cancelled first, and then its contextRef is cleared so it no longer
        // points at this destroyed activity.
        if (null != this.updateChecker) {
            this.updateChecker.cancelUpdate();
            this.updateChecker.contextRef = null;
            this.updateChecker = null;
        }

        if(this.sdpDatabase != null)
            this.sdpDatabase.close();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the request code is forwarded; the result code and data are not passed on.
        ActivityResultDispatcher.getInstance().onActivityResult(requestCode);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home (up) item closes the screen, and every other item falls through to the
            // default handling.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Permission results go to the same dispatcher as activity results, with all three
        // arguments.
        ActivityResultDispatcher.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

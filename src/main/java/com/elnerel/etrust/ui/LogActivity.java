/*
 * Shows the log screen with a custom action bar that holds an export button and a right-side
 * holder. It also builds the log file path under the external files directory.
 */
package com.elnerel.etrust.ui;

import app.util.ArgUtil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnerel.etrust.R;

import app.compat2.ActionBarHelper;

import app.auth.ui.LogExportClickListener;

import java.io.File;

/**
 * 日志查看界面
 */
public class LogActivity extends AppCompatBaseActivity{
    public static final int NONE = 0;

    /**
     * Built from getExternalFilesDir(null), a separator and "sdpDebug.log".
     */
    public String logFilePath;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log);


        ActionBarHelper actionBarHelper = getActionBarHelper();
        LayoutInflater inflater = LayoutInflater.from(this);
        ViewGroup customView = (ViewGroup)inflater.inflate(R.layout.aciton_log_bar, new LinearLayout(this), false);

        TextView rightBtn = ((TextView)customView.findViewById(R.id.export_btn));
        // The export button and the right holder share LogExportClickListener, told apart by codes
        // 0 and 1.
        rightBtn.setOnClickListener(new LogExportClickListener(this, 0));
        RelativeLayout layout = (RelativeLayout)customView.findViewById(R.id.right_btn_holder);

        layout.setOnClickListener(new LogExportClickListener(this, 1));
        
        actionBarHelper.setCustomView(customView);
        actionBarHelper.showCustomView();
        // NONE is 0, so the default title is hidden and the elevation is set to 0.
        actionBarHelper.setShowTitle(NONE != 0);
        actionBarHelper.setElevation(NONE);

        logFilePath = ArgUtil.concat(new StringBuilder().append(getExternalFilesDir(null)), File.separator, "sdpDebug.log");
    }

}

/*
 * Sets up a screen with a command field, a send button and an output text view. The toolbar back
 * view and the send button go to TerminalClickListener, with codes 0 and 1. The activity also
 * holds two BufferedReader fields, both null here, and an ActivityMessageHandler built with code
 * 1. After creation, the only state this file changes is the destroyed flag, raised in onDestroy.
 */
package com.elnerel.etrust.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnerel.etrust.R;

import app.compat2.ActionBarHelper;

import app.auth.ui.ActivityMessageHandler;
import components.TerminalClickListener;

import java.io.BufferedReader;

public class TerminalEmulatorActivity extends AppCompatBaseActivity {

    public EditText commandInput;
    public Button sendButton;
    public TextView outputView;
    /**
     * volatile makes the true written in onDestroy visible to other threads that read this flag
     * without locking.
     */
    public volatile boolean destroyed = false;
    public BufferedReader inputReader = null;
    public BufferedReader outputReader = null;
    public final ActivityMessageHandler readerTask = new ActivityMessageHandler(this, 1);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terminal_emulator);

        // Toolbar
        final ActionBarHelper actionBar = getActionBarHelper();
        ViewGroup customView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.actionbar_layout_sdp, new LinearLayout(this), false);
        final RelativeLayout rl = customView.findViewById(R.id.iv_back);
        ((TextView) customView.findViewById(R.id.item_title)).setText(R.string.terminal_emulator_title);
        rl.setOnClickListener(new TerminalClickListener(this, 0));
        actionBar.setCustomView(customView);
        actionBar.showCustomView();
        actionBar.setShowTitle(false);
        actionBar.setElevation(0);

        // Commands
        commandInput = findViewById(R.id.terminal_emu_command_input);
        sendButton = findViewById(R.id.terminal_emu_send_command);
        outputView = findViewById(R.id.terminal_emu_execution_result);
        sendButton.setOnClickListener(new TerminalClickListener(this, 1));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.destroyed = true;
    }
}

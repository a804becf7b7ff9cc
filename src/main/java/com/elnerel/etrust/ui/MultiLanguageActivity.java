/*
 * Shows the language picker: a list of three choices inside a custom action bar with a back
 * button, with list clicks handled by GridItemClickListener in mode 3.
 */
package com.elnerel.etrust.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.elnerel.etrust.R;

import app.compat2.ActionBarHelper;
import app.compat2.ClickListener;

import app.auth.ui.MultiTypeListAdapter;

import java.util.ArrayList;

import listeners.GridItemClickListener;

public class MultiLanguageActivity extends AppCompatBaseActivity {
    public ListView languageList;

    public ArrayList languages;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.languages = new ArrayList();
        setContentView(R.layout.activity_multi_language);
        this.languageList = findViewById(R.id.lv_language_list);
        // The adapter is given this list before any entries are added. The add calls below run
        // later in onCreate, still before the first layout pass.
        MultiTypeListAdapter adapter = new MultiTypeListAdapter(this, this.languages);
        this.languageList.setAdapter(adapter);
        ActionBarHelper actionBarHelper = getActionBarHelper();
        ViewGroup mActionBarView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.actionbar_back_layout, new LinearLayout(this), false);
        actionBarHelper.setCustomView(mActionBarView);
        actionBarHelper.showCustomView();
        actionBarHelper.setShowTitle(false);
        actionBarHelper.setElevation(0);
        mActionBarView.findViewById(R.id.btn_back).setOnClickListener(new ClickListener(12, this));
        ((TextView) mActionBarView.findViewById(R.id.tv_actionbar_title)).setText(R.string.language);
        // The add order fixes positions 0 (follow the system), 1 (简体中文) and 2 (English).
        this.languages.add(getString(R.string.auto_follow_system));
        this.languages.add("简体中文");
        this.languages.add("English");
        this.languageList.setOnItemClickListener(new GridItemClickListener(3, this));
    }
}

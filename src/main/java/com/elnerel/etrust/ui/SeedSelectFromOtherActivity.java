/*
 * Lists the controllers stored in SdpDatabase that carry a seed, or shows an empty-state message
 * when there are none. onCreate opens the database, reads all controllers, filters them into
 * allSeeds and then into seedList, and hands seedList to MultiTypeListAdapter. The database stays
 * open until onDestroy closes it. The toolbar back view uses ClickListener with code 18.
 */
package com.elnerel.etrust.ui;

import app.sdp.db.ControllerEntry;
import app.sdp.db.SdpDatabase;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnerel.etrust.R;

import app.compat2.ActionBarHelper;
import app.compat2.ClickListener;
import compat.CompatActivity;

import app.auth.ui.MultiTypeListAdapter;

import java.util.ArrayList;
import java.util.Objects;

public class SeedSelectFromOtherActivity extends CompatActivity {

    public ListView seedListView;
    public SdpDatabase seedProvider;
    public final ArrayList<ControllerEntry> allSeeds = new ArrayList<>();
    public ArrayList<ControllerEntry> seedList;
    public MultiTypeListAdapter seedAdapter;
    public LinearLayout listContainer;
    public TextView emptyView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seed_select_from_others);

        // Toolbar
        final ActionBarHelper actionBar = getActionBarHelper();
        ViewGroup customView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.actionbar_layout_select_from_other, new LinearLayout(this), false);
        final RelativeLayout rl = customView.findViewById(R.id.iv_back);
        ((TextView) customView.findViewById(R.id.select_controller_seed)).setText(R.string.select_controller_seed);
        ((TextView) customView.findViewById(R.id.add_new_controller)).setText(R.string.add_a_new_controller);
        rl.setOnClickListener(new ClickListener(18, this));
        actionBar.setCustomView(customView);
        actionBar.showCustomView();
        actionBar.setShowTitle(false);
        actionBar.setElevation(0);

        // Content
        listContainer = findViewById(R.id.rl_list);
        emptyView = findViewById(R.id.tv_empty);
        seedListView = findViewById(R.id.seed_list);
        // A ViewStub is invisible and takes no space, so these add empty header and footer rows
        // around the seed entries.
        seedListView.addHeaderView(new ViewStub(this));
        seedListView.addFooterView(new ViewStub(this));
        seedProvider = new SdpDatabase(this);
        seedProvider.openDatabase();
        ArrayList<ControllerEntry> allSeedList = seedProvider.getControllers();
        if (allSeedList.size() > 0) {
            for (ControllerEntry seed : allSeedList) {
                // TextUtils.isEmpty is true for both null and empty strings, so only controllers
                // with a non-empty seed reach allSeeds.
                if (!TextUtils.isEmpty(seed.seed)) {
                    allSeeds.add(seed);
                }
            }
        }
        seedList = new ArrayList<>();
        seedAdapter = new MultiTypeListAdapter(this, seedList);
        seedListView.setAdapter(seedAdapter);
        for (ControllerEntry entry : allSeeds) {
            // seedList takes the entries of allSeeds that are non-null and have a non-empty seed.
            if (entry != null && !Objects.equals(entry.seed, "")) {
                seedList.add(entry);
            }
        }
        // Both views are hidden first so that exactly one of them, the list or the empty message,
        // ends up visible.
        listContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        if (seedList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            listContainer.setVisibility(View.VISIBLE);
            seedAdapter.setItems(seedList);
        }
    }

    /**
     * Closes the database opened in onCreate.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        seedProvider.close();
    }
}

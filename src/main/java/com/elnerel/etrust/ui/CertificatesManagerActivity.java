/*
 * Hosts a two-tab screen for personal certificate records. Each tab label has a click listener,
 * and the history list is shown first while a certificate fragment is kept for the other tab. A
 * reusable loading dialog covers queries. Activity and permission results are forwarded to the
 * shared ActivityResultDispatcher singleton, and the home button closes the screen.
 */
package com.elnerel.etrust.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.fragment.app.T_2;
import androidx.fragment.app.a_2;

import com.elnerel.etrust.R;

import uihelpers.FragmentStateListener;
import app.auth.ui.TabSwitchClickListener;
import app.auth.ui.CertificatesFragment;
import app.auth.ui.HistoryListFragment;

import app.dialog.LoadingDialog;

import dispatch.ActivityResultDispatcher;

/**
 * 个人数字证明历史查询界面
 */

public class CertificatesManagerActivity extends AppCompatBaseActivity{

    public TextView leftTab;
    public TextView rightTab;
    /**
     * 0 means the left tab. onCreate shows the history fragment and highlights the left label to
     * match.
     */
    public int selectedTab = 0;
    public int tabOffset = 0;
    public T_2 fragmentManager;
    public a_2 transaction;
    public boolean dismissed = true;
    public LoadingDialog loadingDialog = null;

    public CertificatesFragment secondFragment;
    public HistoryListFragment firstFragment;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certificate_manage);

        leftTab = (TextView)findViewById(R.id.ry_left_btn);
        rightTab = (TextView)findViewById(R.id.right_tab_textv);

        // The same listener class serves both tabs, told apart by the second argument.
        leftTab.setOnClickListener(new TabSwitchClickListener(this, 0, 0));
        rightTab.setOnClickListener(new TabSwitchClickListener(this, 1, 0));

        secondFragment = new CertificatesFragment();
        firstFragment = new HistoryListFragment();

        leftTab.setBackgroundResource(R.drawable.left_bg_selected);

        // Both objects are kept in fields. The history fragment is handed, with the
        // landure_mgr_fragment container id, to the new transaction.
        fragmentManager = s.c();
        transaction = new a_2(fragmentManager);

        transaction.j(R.id.landure_mgr_fragment, firstFragment);
        transaction.e();

        fragmentManager.n.remove(new FragmentStateListener());
    }

    /**
     * Passing false shows the querying dialog, building it once and then reusing it. Passing true
     * dismisses it and drops the reference, so the next show builds a fresh one. dismissed always
     * ends up equal to the argument.
     */
    public final void setLoading(boolean isLoading) {
        if (!isLoading) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(0, this);
                loadingDialog.setMessage(R.string.queryingcert_str);
                loadingDialog.setCanceledOnTouchOutside(false);
            }
            loadingDialog.show();
        } else {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
        dismissed = isLoading;
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is forwarded; resultCode and data are not passed on.
        ActivityResultDispatcher.getInstance()
                .onActivityResult(requestCode);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        ActivityResultDispatcher.getInstance()
                .onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

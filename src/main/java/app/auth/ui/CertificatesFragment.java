/*
 * Shows the user's certificates in a list, loads them in the background and reacts to result codes
 * reported through CertManager. y builds the item list and adapter, submits the first CertLoader
 * load and registers the fragment with CertManager. z inflates the layout, attaches the adapter
 * and installs a custom action bar, and A clears the CertManager callback again. onResult first
 * tears down any open dialog, then starts a certificate request, reprompts for the PIN, shows an
 * error, recaches certificates or reloads the list. onListLoaded writes into views that z looks
 * up, so it relies on z having run.
 */
package app.auth.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.B_2;

import app.auth.CertManager;
import app.auth.KeyCheckCallback;
import app.auth.ResultListener;
import app.auth.TaskRunner;
import app.camera.AuthTypeMapper;
import app.compat2.ActionBarHelper;
import com.elnerel.etrust.R;
import compat.CompatActivity;
import app.compat3.ClickHandler;
import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;
import app.dialog.LoadingDialog2;
import app.sdp.db.CertLoader;
import app.sdp.db.LoadTask;
import app.sdp.db.ResultCallback;
import app.tasks.CertRequestTask;
import com.elnerel.etrust.ui.CertificatesManagerActivity;

import java.util.ArrayList;

/**
 * Certificate management fragment: displays the certificate list.
 */
public class CertificatesFragment extends B_2
        implements ResultCallback, ResultListener {

    public ArrayList items;
    public MultiTypeListAdapter adapter;
    public ListView listView;
    public RelativeLayout emptyLayout;
    public TextView emptyTitle;
    public TextView emptyHint;
    /**
     * Created lazily by showProgress and set back to null by onResult, so the next showProgress
     * after a result builds a fresh dialog with its own message.
     */
    public LoadingDialog progressDialog = null;
    public LoadingDialog2 loadingDialog;

    // Parameters for the pending certificate request
    public int pendingFirst;
    /**
     * pendingFirst, pendingSecond and pendingName are read together only by onResult's
     * certificate-request branch, so they must hold the request's values before that result
     * arrives.
     */
    public int pendingSecond;
    public String pendingName;

    @Override
    public final void A() {
        // Pairs with CertManager.registerCallback(this) in y by clearing the manager's callback field.
        CertManager certManager = CertManager.getInstance();
        Log.i("k", "unRegister callback!");
        certManager.callback = null;
        // marks the lifecycle callback as handled
        E = true;
    }

    public final void showErrorDialog(String errorMessage) {
        ConfirmDialog confirmDialog = new ConfirmDialog(i(), 2);
        confirmDialog.title = i().getString(R.string.dialog_title_prompt);
        confirmDialog.message = errorMessage;
        confirmDialog.singleButton = true;
        confirmDialog.confirmListener = new ClickHandler(this, 17, confirmDialog);
        confirmDialog.show();
    }

    /**
     * The message is set only when the dialog is first built: showProgress(a) followed by
     * showProgress(b) with no onResult between shows the dialog again, still carrying message a.
     * setCancelable(false) keeps the back key from closing it, so onResult is what dismisses it.
     */
    public final void showProgress(int messageResId) {
        if (progressDialog == null) {
            this.progressDialog = new LoadingDialog(0, i());
            this.progressDialog.setMessage(p(messageResId));
            this.progressDialog.setCancelable(false);
        }
        this.progressDialog.show();
    }

    /**
     * A new dialog is built on every call. When showCancel is true it also carries the
     * password_error message, which onResult's reprompt branch asks for.
     */
    public final void showConfirmDialog(boolean showCancel) {
        this.loadingDialog = new LoadingDialog2(i());
        this.loadingDialog.title = p(R.string.pin_dialog_title2);
        if (showCancel) {
            this.loadingDialog.setMessage(p(R.string.password_error));
        }
        this.loadingDialog.autoDismiss = true;
        // Code 1 submits the PIN (the OK button), 2 dismisses (Cancel). Code 0 is used for the
        // title-bar button in z.
        this.loadingDialog.confirmListener = new DialogButtonClickListener(this, 1);
        this.loadingDialog.cancelListener = new DialogButtonClickListener(this, 2);
        this.loadingDialog.show();
    }

    /**
     * Both dialog fields are dismissed and nulled before branching, so every branch starts with no
     * dialog open and showProgress in the request branch builds a new one with the requesting_cert
     * message.
     */
    @Override
    public final void onResult(int errorCode) {
        Dialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.dismiss();
            this.loadingDialog = null;
        }
        Dialog progressDialog = this.progressDialog;
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        this.progressDialog = null;

        // The switch is on the value AuthTypeMapper.ordinal derives from errorCode, not on
        // errorCode itself. A code whose mapped value matches no case falls through to the reload
        // in default.
        switch (AuthTypeMapper.ordinal(errorCode)) {
            case 5:
                int first = this.pendingFirst;
                int second = this.pendingSecond;
                showProgress(R.string.requesting_cert);
                CertManager certManager = CertManager.getInstance();
                String name = this.pendingName;
                TaskRunner.submit(new CertRequestTask(first, second, name),
                        new KeyCheckCallback(certManager, 0),
                        new KeyCheckCallback(certManager, 1));
                return;
            case 8:
                showConfirmDialog(true);
                return;
            case 9:
                showErrorDialog(p(R.string.pin_wrong));
                return;
            case 10:
                showErrorDialog(p(R.string.pin_verify_failed));
                return;
            case 11:
                showErrorDialog(p(R.string.key_not_found));
                return;
            case 15:
                CertManager certManager2 = CertManager.getInstance();
                certManager2.cacheCertificates(certManager2.callback, false);
                return;
            default:
                ((CertificatesManagerActivity) i()).setLoading(true);
                this.items.clear();
                CertLoader certLoader = new CertLoader(this, 2);
                TaskRunner.submit(new LoadTask(certLoader), new LoadTask(certLoader), null);
                return;
        }
    }

    @Override
    public final void onListLoaded(ArrayList list) {
        // A null list is ignored, leaving the previous items and views as they were.
        if (list != null) {
            this.items = list;
            if (list.size() == 0) {
                this.emptyLayout.setVisibility(View.VISIBLE);
                this.emptyTitle.setText(R.string.no_cert_title);
                this.emptyHint.setVisibility(View.VISIBLE);
                this.emptyHint.setText(R.string.no_cert_hint);
            } else {
                this.emptyLayout.setVisibility(View.GONE);
            }
            this.adapter.setItems(this.items);
        }
    }

    @Override
    public final void y(Bundle bundle) {
        // items must exist before the adapter that wraps it, and the adapter must exist before z
        // hands it to the ListView.
        super.y(bundle);
        this.items = new ArrayList();
        this.adapter = new MultiTypeListAdapter(this, this.items);
        CertLoader certLoader = new CertLoader(this, 2);
        TaskRunner.submit(new LoadTask(certLoader), new LoadTask(certLoader), null);
        CertManager.getInstance().registerCallback(this);
    }

    @Override
    public final View z(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(R.layout.fragment_certificates, viewGroup, false);
        this.listView = (ListView) inflate.findViewById(R.id.certificates_list);
        this.listView.setAdapter(this.adapter);
        ViewStub footerViewPlaceholder = new ViewStub(i());
        this.listView.addFooterView(footerViewPlaceholder);
        this.emptyLayout = (RelativeLayout) inflate.findViewById(R.id.empty_layout);
        this.emptyTitle = (TextView) inflate.findViewById(R.id.empty_title);
        this.emptyHint = (TextView) inflate.findViewById(R.id.empty_detail);
        ActionBarHelper actionHelper = ((CompatActivity) i()).getActionBarHelper();
        LayoutInflater inflater = LayoutInflater.from(i());
        // Inflating against a throwaway LinearLayout with attachToRoot false lets the title root
        // take layout params without being attached to that parent. Only the right title group
        // stays visible. Its refresh view gets CertificatesBackClickListener, and the left
        // container gets DialogButtonClickListener with code 0.
        ViewGroup titleLayout = (ViewGroup) inflater.inflate(R.layout.certificates_action_bar, new LinearLayout(i()), false);
        ((TextView) titleLayout.findViewById(R.id.left_title)).setText(R.string.certificates_title);
        ((LinearLayout) titleLayout.findViewById(R.id.title_left_group)).setVisibility(View.GONE);
        ((LinearLayout) titleLayout.findViewById(R.id.title_right_group)).setVisibility(View.VISIBLE);
        ((TextView) titleLayout.findViewById(R.id.title_refresh)).setOnClickListener(new CertificatesBackClickListener(this));
        ((RelativeLayout) titleLayout.findViewById(R.id.left_container)).setOnClickListener(new DialogButtonClickListener(this, 0));
        // The custom title replaces the default one: it is installed and shown, the standard title
        // is hidden and the elevation is zero, so the bar casts no shadow.
        actionHelper.setCustomView(titleLayout);
        actionHelper.showCustomView();
        actionHelper.setShowTitle(false);
        actionHelper.setElevation(0.0f);
        return inflate;
    }
}

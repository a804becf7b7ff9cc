/*
 * On click, asks the shared CertManager to cache certificates again using the manager's own stored
 * callback, then calls setLoading(false) on the object from the fragment's i(), cast to
 * CertificatesManagerActivity.
 */
package app.auth.ui;

import android.view.View;

import app.auth.CertManager;

import com.elnerel.etrust.ui.CertificatesManagerActivity;

public final class CertificatesBackClickListener implements View.OnClickListener {
    public final CertificatesFragment owner;

    public CertificatesBackClickListener(CertificatesFragment owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        CertManager certManager = CertManager.getInstance();
        certManager.cacheCertificates(certManager.callback, false);
        ((CertificatesManagerActivity) this.owner.i()).setLoading(false);
    }
}

package app.auth.ui;

import android.view.View;

/**
 * "Other login methods" on CertSignFragment: back to the main login screen.
 */
public final class LayoutClickListener implements View.OnClickListener {
    public final CertSignFragment fragment;

    public LayoutClickListener(CertSignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.resetAuthState();
    }
}

package app.antiphishing;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.elnerel.etrust.sdk.LVSDPService;

import app.ui.VoidAction;

/**
 * Before a SIM-quick login with anti-phishing on: the SDK shows its anti-phishing code in an
 * overlay, so the app must be allowed to draw over other apps. Without that permission the system
 * page to grant it opens and the login waits for the next tap; otherwise (or with anti-phishing
 * off) the login goes on.
 */
public final class AntiphishingCheck {
    public final Fragment fragment;
    public final boolean enabled;
    public final VoidAction next;

    public AntiphishingCheck(Fragment fragment, boolean enabled, VoidAction next) {
        this.fragment = fragment;
        this.enabled = enabled;
        this.next = next;
    }

    public final void check() {
        if (enabled && !LVSDPService.getInstance().canDrawOverlays(fragment.getActivity())) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + fragment.getActivity().getPackageName()));
            fragment.startActivity(intent);
            return;
        }
        start();
    }

    public final void start() {
        next.run();
    }
}

/*
 * Bound to an AuthStateFragment, this helper offers two separate UI steps: making sure a
 * notification channel exists, and showing a cancelable confirmation dialog whose confirm and
 * cancel buttons are wired to DialogOkListener and ClickHandler. Both methods return without
 * effect when fragment.i() is null, and both use the result of that call as their Context.
 */
package app.ui;

import app.dispatch.ActionDispatcher;

import app.notification.NotificationChannelHelper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.fragment.app.B_2;

import app.auth.DialogOkListener;
import app.auth.ui.AuthStateFragment;
import app.compat3.ClickHandler;
import app.dialog.ConfirmDialog;

import com.elnerel.etrust.R;
public final class SimQuickBannerHelper {
    public final B_2 fragment;

    public SimQuickBannerHelper(AuthStateFragment authStateFragment) {
        this.fragment = authStateFragment;
    }

    /** 创建一个通知渠道 */
    public void ensureNotificationChannel() {
        B_2 fragment = this.fragment;
        if (fragment.i() != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            // Notification channels exist only from API 26, so older devices skip the channel step
            // entirely.
            if (sdkInt < 26) {
                return;
            }
            NotificationManager manager = fragment.i().getSystemService(NotificationManager.class);
            if (manager != null) {
                NotificationChannel channel = NotificationChannelHelper.findChannel(manager);
                // The channel is created only when findChannel finds none, so repeated calls leave
                // an existing channel and its settings unchanged.
                if (channel == null) {
                    channel = NotificationChannelHelper.newChannel();
                    NotificationChannelHelper.applyOptions(channel);
                    NotificationChannelHelper.applyExtraOptions(channel);
                    manager.createNotificationChannel(channel);
                }
            }
        }
    }

    /** 显示提示对话框 */
    public void showSimQuickBanner(String msg, boolean firstTime, ActionDispatcher actionDispatcher) {
        B_2 fragment = this.fragment;
        if (fragment.i() == null) {
            return;
        }
        // On a first showing, the prompt flag in that preferences file is stored as false; apply()
        // saves it in the background without blocking the caller.
        if (firstTime) {
            SharedPreferences.Editor editor = fragment.i().getSharedPreferences("preference_key_file_name", 0).edit();
            editor.putBoolean("preference_key_simquick_banner_prompt", false);
            editor.apply();
        }
        ConfirmDialog dialog = new ConfirmDialog(fragment.i(), 3);
        dialog.cancelable = true;
        dialog.title = fragment.p(R.string.banner_title);
        dialog.message = msg;
        dialog.cancelText = fragment.p(R.string.banner_cancel);
        dialog.confirmText = fragment.p(R.string.banner_settings);
        // The confirm listener receives the caller's ActionDispatcher together with this helper
        // and the dialog; the cancel listener receives only this helper and the dialog.
        dialog.confirmListener = new DialogOkListener(this, dialog, actionDispatcher,1);
        dialog.cancelListener = new ClickHandler(this, 4, dialog);
        dialog.show();
    }
}

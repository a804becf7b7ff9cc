/*
 * Runs a gate each time the activity starts. It asks for privacy consent when consent is missing
 * or the app version changed since the stored one. Otherwise it initialises the SDK once and opens
 * the main or login screen, or shows an exit dialog when the sign-cert check fails. The SDK setup
 * is guarded by the application's sdkReady flag under a lock on the application object.
 */
package com.elnerel.etrust.ui;

import device.DeviceUtil;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.camera.core.d_2;

import app.auth.CertManager;
import app.auth.CertCacheReceiver;

import com.cmic.simidl.android.AndroidConfigure;
import com.elnerel.etrust.R;
import com.elnerel.etrust.logic.TrustAccessApp;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.logic.AuthService;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.sdk.logic.SDKFeature;

import app.auth.ui.PrivacyAgreeListener;

import app.dialog.ConfirmDialog;
import app.dialog.ContextHolder;

import app.compat3.ClickHandler;

/**
 * 初始化界面，显示隐私声明
 */
public class InitActivity extends AppCompatBaseActivity {
    public ContextHolder privacyDialog;
    /**
     * Version code read from preferences, 0 when absent. If it differs from appVersionCode, the
     * privacy dialog is shown again.
     */
    public long savedVersionCode;
    public long appVersionCode;

    @Override
    public final void onStart() {
        super.onStart();

        try {
            PackageInfo packageInfo = this.getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
            if (Build.VERSION.SDK_INT >= 28) {
                appVersionCode = packageInfo.getLongVersionCode();
            } else {
                appVersionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("g", "[getAppVersionCode]-error：" + e.getMessage());
            // On lookup failure the code is 0. If nothing was saved either, both are 0 and only
            // the consent flag decides.
            appVersionCode = 0;
        }

        savedVersionCode = getSharedPreferences("preference_key_file_name", Context.MODE_PRIVATE)
                .getLong("preference_key_versioncode", 0L);

        // Example: with consent stored, a saved code of 41 and an app code of 42 show the dialog
        // again after the upgrade. Equal codes with consent stored go straight to
        // initSdkAndNavigate.
        if (!getSharedPreferences("preference_key_file_name", Context.MODE_PRIVATE)
                .getBoolean("preference_key_privacy", false)
                || savedVersionCode != appVersionCode) {
            // The dialog is built once. The isShowing test stops a repeated onStart from replacing
            // its listeners and re-showing it.
            if (privacyDialog == null) {
                privacyDialog = new ContextHolder(this, R.style.MyDialogTips);
                privacyDialog.setCancelable(false);
                privacyDialog.setCanceledOnTouchOutside(false);
                privacyDialog.owner = this;
            }
            if (!privacyDialog.isShowing()) {
                privacyDialog.agreeListener = new PrivacyAgreeListener(this, 0);
                privacyDialog.disagreeListener = new PrivacyAgreeListener(this, 1);
                privacyDialog.show();
            }
        }
        else {
            initSdkAndNavigate();
        }
    }

    public final void initSdkAndNavigate() {
        TrustAccessApp application = (TrustAccessApp) getApplication();

        // Locking on the application and testing sdkReady means the setup below runs only while
        // the flag is false, even if several activity instances arrive here.
        synchronized (application) {
            if (!application.sdkReady) {
                // Language is English when DeviceUtil.getLanguageType returns 2, and Chinese for
                // any other value.
                SDKFeature sdkFeature = new SDKFeature.Builder().setSdkTunnelFeature(2)
                        .setNotificationIcon(R.mipmap.ic_notification)
                        .setNotificationID(10001)
                        .setAutoCommitTerminalInfo(false)
                        .setLanguageType(DeviceUtil.getLanguageType(TrustAccessApp.appContext) == 2 ? "languagetype_english" : "languagetype_chinese")
                        .setUseSandBox(true)
                        .setPlatform("native")
                        .create();

                LVSDPService.getInstance().initContext(TrustAccessApp.appContext, sdkFeature);
                AndroidConfigure.install(TrustAccessApp.appContext, null, false);
                LVSDPService.getInstance().registerSeedListener(application);
                LVSDPService.getInstance().addDetectGatewayStateListener(application);
                AuthService.setUseForApp(true);
                application.sdkReady = true;

                CertCacheReceiver receiver = new CertCacheReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.MEDIA_MOUNTED");
                intentFilter.addAction("android.intent.action.MEDIA_EJECT");
                // Media mount and eject broadcasts carry file: URIs, so without the "file" data
                // scheme the filter would not match them.
                intentFilter.addDataScheme("file");
                intentFilter.setPriority(1000);
                application.registerReceiver(receiver, intentFilter);

                // Certificates are cached only when both storage checks return 0. Since sdkReady
                // is already set, this step is not retried later in the process.
                if (d_2.checkSelfPermission(application, "android.permission.WRITE_EXTERNAL_STORAGE") == 0
                        && d_2.checkSelfPermission(application, "android.permission.READ_EXTERNAL_STORAGE") == 0) {
                    CertManager manager = CertManager.getInstance();
                    manager.cacheCertificates(manager.callback, false);
                }
            }
        }

        // A passing check opens MainActivity for an online user and LoginActivity otherwise, then
        // finishes so Back skips this screen. A failing check keeps the screen up under an exit
        // confirmation wired to ClickHandler code 20.
        if (LVSDPService.getInstance().signcertCheck()) {
            startActivity(AuthStateManager.getStateManager().getUserState() == AuthStateManager.UserState.ON_LINE
                    ? new Intent(this, MainActivity.class)
                    : new Intent(this, LoginActivity.class));

            finish();
        } else {
            ConfirmDialog dialog = new ConfirmDialog(this, 2);
            dialog.message = getString(R.string.exit_app);
            dialog.cancelable = true;
            dialog.confirmListener = new ClickHandler(this, 20, dialog);
            dialog.show();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init);
    }
}

/*
 * Application setup and app-wide listener for SDK and auth events. At startup it publishes static
 * context and locale, points d_2 logging at files/sdp.log, and starts LogFileCleaner. It also
 * creates the default notification channel if absent, registers lifecycle callbacks and the
 * ActivityResultDispatcher, initializes MMKV, and installs CrashHandler as the default uncaught
 * exception handler. At runtime it saves new seeds to SdpDatabase and to a text file. On a switch
 * to offline it logs and routes the user back to LoginActivity with the right auth state, and it
 * logs gateway probe results.
 */
package com.elnerel.etrust.logic;

import device.DeviceUtil;

import app.sdp.db.AppSettings;
import app.sdp.db.ControllerEntry;
import app.sdp.db.SdpDatabase;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.widget.Toast;

import androidx.camera.core.d_2;

import app.auth.LifecycleCallbacks;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.sdk.logic.AuthStateManager.AuthState;
import com.elnerel.etrust.sdk.logic.AuthStateManager.UserState;
import com.elnerel.etrust.ui.LoginActivity;
import com.tencent.mmkv.MMKV;

import app.sdk.CrashHandler;
import app.sdk.LogFileCleaner;

import app.auth.ui.AuthRequests;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import dispatch.ActivityResultDispatcher;

/**
 * Only the UserStateListener role is registered here, in onCreate; updateSeedStatus and
 * notifyDetectGatewayState are called by whoever registers this object with LVSDPService.
 */
public class TrustAccessApp extends Application  implements LVSDPService.SeedUpdateListener, AuthStateManager.UserStateListener, LVSDPService.detectGatewayStateListener {
    /**
     * Static handle set early in onCreate and read by BootAutoConnectService and
     * BootBroadcastReceiver; it is null before the application's onCreate runs.
     */
    public static Context appContext;
    public static Locale appLocale;

    /**
     * Raw list of tracked activities; finishAllActivities treats every element as an Activity.
     */
    public ArrayList activities;
    public int resumeCount = 0;
    /**
     * Volatile so a flag set on another thread is seen by onConfigurationChanged, which
     * reinitializes SDK language only after it is true.
     */
    public volatile boolean sdkReady = false;
    public static boolean suppressLoginScreen = false; // 在自启动时，不弹出登录界面
    /**
     * Last user state seen by userStateChanged; starting at OFF_LINE means a first report of
     * OFF_LINE is not treated as a logout.
     */
    public UserState userState = UserState.OFF_LINE;

    /**
     * activity的生命周期回调监听器
     */
    public final LifecycleCallbacks lifecycleCallbacks = new LifecycleCallbacks(0, this);

    /**
     * Finishes all tracked activities and clears the list
     */
    public void finishAllActivities() {
        // Each activity is finished and then removed through the iterator, which avoids a
        // ConcurrentModificationException while the list is walked.
        for (Iterator<Activity> iter = activities.iterator(); iter.hasNext();) {
            Activity act = iter.next();
            act.finish();
            iter.remove();
        }
        activities.clear();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first because the locale lookup, log path and crash handler below all use
        // appContext.
        appContext = this.getApplicationContext();
        activities = new ArrayList();
        appLocale = DeviceUtil.getCurrentLocale(appContext);
        d_2.logPath = appContext.getFilesDir() + File.separator + "sdp.log";
        d_2.logName = "sdp.log";

        LogFileCleaner logFileCleaner = new LogFileCleaner();
        logFileCleaner.start();

        // Create and register TrustAccess notification channel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            // The default channel is built only when getChannel finds none, so startup does not
            // recreate an existing channel.
            if (notificationManager != null && notificationchannel.NotificationChannelHelper.getChannel(notificationManager) == null) {
                NotificationChannel channel = notificationchannel.NotificationChannelHelper.buildDefaultChannel();
                notificationchannel.NotificationChannelHelper.setShowBadge(channel);
                notificationchannel.NotificationChannelHelper.enableVibration(channel);
                notificationchannel.NotificationChannelHelper.setLockscreenVisibility(channel);
                notificationManager.createNotificationChannel(channel);
            }
        }
        // 注册Activity生命周期回调
        registerActivityLifecycleCallbacks(lifecycleCallbacks);
        AuthStateManager.getStateManager().registerUserStateListener(this);
        ActivityResultDispatcher dispatcher = ActivityResultDispatcher.getInstance();
        // The dispatcher needs its application set before lifecycle callbacks are registered
        // through it, and MMKV is initialized before the dispatcher is marked initialized.
        dispatcher.application = this;
        MMKV.initialize(getApplicationContext());
        ActivityResultDispatcher.initialized = true;
        dispatcher.application.registerActivityLifecycleCallbacks(new LifecycleCallbacks(1, dispatcher));

        Class<CrashHandler> crashHandlerClass = CrashHandler.class;
        CrashHandler crashHandler;
        // CrashHandler is a lazily created singleton guarded by its class lock, so concurrent
        // callers share one instance.
        synchronized (crashHandlerClass) {
            if (CrashHandler.instance == null) {
                CrashHandler handler = new CrashHandler();
                handler.deviceInfo = new HashMap<>();
                new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                handler.tag = crashHandlerClass.getSimpleName();
                CrashHandler.instance = handler;
            }
            crashHandler = CrashHandler.instance;
        }
        crashHandler.context = appContext;
        // The previous default handler is saved into crashHandler before it is replaced, so that
        // handler stays reachable from the new one.
        crashHandler.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    @Override
    public void updateSeedStatus(String controllerName, int controllerPort, String seed) {
        // Saves the controller name, port and seed, with the fixed value "1", as a controller
        // entry before writing the file.
        SdpDatabase manager = new SdpDatabase(this);
        manager.openDatabase();
        ControllerEntry controller = new ControllerEntry(controllerName, controllerPort, seed, "1");
        manager.saveController(controller);
        manager.close();

        // The file name is the text before the first comma: seed "alice,abc" gives alice.txt in
        // the external files directory; a seed without a comma uses the whole seed.
        String userName = seed.split(",")[0];
        String dirPath = this.getExternalFilesDir(null) +
                File.separator + userName + ".txt";
        OutputStream outputStream;
        try {
            outputStream = new FileOutputStream(dirPath);
            // The seed is written in GB2312 encoding; the toast showing the path appears only
            // after a successful write, and I/O failures are only printed.
            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream, "GB2312");
            BufferedWriter bw  = new BufferedWriter(outputStreamWriter);
            bw.write(seed);
            bw.flush();
            bw.close();
            Toast.makeText(this, String.format(getString(R.string.write_seed_message), dirPath), Toast.LENGTH_LONG).show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void userStateChanged(boolean userStateChanged) {
        UserState curState = AuthStateManager.getStateManager().getUserState();
        // Work happens only on a real transition, and only a transition into OFF_LINE triggers the
        // logout handling.
        if (userState != curState) {
            userState = curState;
            if (curState == UserState.OFF_LINE) {
                d_2.appendLog("[" + ControllerProfile.getControllerProfile().getUserName() + "]" + getString(R.string.logout_success));
                if (!suppressLoginScreen) {
                    SharedPreferences spTemp = this.getSharedPreferences("preference_key_file_name", MODE_PRIVATE);
                    boolean needAgainUsername = spTemp.getBoolean("preference_key_disconnect_login_again", false);
                    // With the re-login preference set, the next auth state follows the stored
                    // auth type of the current controller: type 1 means password auth, any other
                    // value means certificate auth.
                    if (needAgainUsername) {
                        //重新认证用户名
                        SdpDatabase localServerInfoManager = new SdpDatabase(this);
                        localServerInfoManager.openDatabase();
                        AuthStateManager.getStateManager().clearAuthError();
                        if (localServerInfoManager.getAuthType(AppSettings.getInstance().controllerName) == 1) {
                            AuthStateManager.getStateManager().setAuthState(AuthState.NEED_BASE_PASSWORD_AUTH);
                        } else {
                            AuthStateManager.getStateManager().setAuthState(AuthState.NEED_BASE_CERT_AUTH);
                        }
                        localServerInfoManager.close();
                    } else {
                        AuthStateManager.getStateManager().setAuthState(AuthState.NEED_LOGIN_AGAIN);
                    }
                    Intent intent = new Intent(this, LoginActivity.class);
                    // CLEAR_TASK with NEW_TASK drops the existing task stack and makes
                    // LoginActivity the only screen, starting it from the application context.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
                // The suppress flag covers a single offline transition and is cleared whether or
                // not it blocked the login screen.
                suppressLoginScreen = false;
            }
        }
        // Runs on every call, even without a state transition: a false argument turns off the
        // enabled and rememberPassword settings.
        if (!userStateChanged) {
            AppSettings.getInstance().enabled = false;
            AppSettings.getInstance().rememberPassword = false;
        }
    }

    @Override
    public void notifyDetectGatewayState(String host, int port) {
        // The port argument selects the message: 1 logs the gateway as usable, any other value as
        // unusable.
        d_2.appendLog("[" + host + "]" + getString(port == 1 ? R.string.gateway_can_use : R.string.gateway_can_not_use));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Refreshes the cached locale on every configuration change; SDK language is pushed only
        // once sdkReady is true.
        appLocale = DeviceUtil.getCurrentLocale(appContext);
        if (sdkReady) {
            AuthRequests.initLanguage(appContext);
        }
    }
}

/*
 * Runs an Android VPN service that drives a native connection engine from one worker thread and
 * mirrors tunnel state into TunnelStateManager and a foreground notification. Static start and
 * stop methods pack a request type and an optional tunnel name into a start intent. onStartCommand
 * turns that into request fields through setNextProfile, which wakes run() on mThreadLock. The
 * worker initializes the engine with a BuilderAdapter, brings all tunnels or one tunnel up or
 * down, and tears everything down after onDestroy sets mTerminate. BuilderAdapter collects
 * addresses and routes into a RouteSet, whose configureBuilder applies policy filtering,
 * exclusions and per-app limits before the interface is established.
 */
package com.elnerel.etrust.sdk.logic;

import notification.NotificationChannelHelper;

import app.compat.ReceiverCompat;

import servicestart.ForegroundStarter;

import foregroundstop.ForegroundStopper;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Icon;
import android.net.VpnService;
import android.os.Build;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.DebugLog;
import com.elnerel.etrust.sdk.data.profile.ControllerProfile;
import com.elnerel.etrust.sdk.HostItemInfo;
import com.elnerel.etrust.sdk.StringBuilderFactory;
import com.elnerel.etrust.sdk.tools.Utils;
import com.elnerel.etrust.sdk.IpRange;
import com.elnerel.etrust.sdk.MaskSetIterable;
import com.elnerel.etrust.sdk.MaskIterator;
import com.elnerel.etrust.sdk.MaskSet;

import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CharonVpnService extends VpnService implements Runnable {
    private static final String NOTIFICATION_CHANNEL = CharonVpnService.class.getName() + ".VPN_STATE_NOTIFICATION";
    private static final String TAG = CharonVpnService.class.getSimpleName();
    private String ncHash;

    /**
     * Sends a connect request for tunnelName, or for all tunnels when it is null, because
     * setNextProfile treats a null name as a whole-profile request. On Android O and later the
     * intent goes through ReceiverCompat.startForegroundCompat; earlier versions use a plain
     * startService.
     */
    public static void start(Context context, String tunnelName) {
        Intent intent = new Intent(context, CharonVpnService.class);
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_VPN_SERVICE_HANDLE_TYPE, HANDLE_TYPE_CONNECT);
        bundle.putString(KEY_VPN_SERVICE_TUNNEL_NAME, tunnelName);
        intent.putExtras(bundle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ReceiverCompat.startForegroundCompat(context, intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Asks the service to drop its notification without naming a tunnel. When the service is not
     * running, handleStopRequest instead marks every tunnel DISABLED and cancels the notification
     * directly.
     */
    public static void stop(Context context) {
        handleStopRequest(context, null, HANDLE_TYPE_REMOVENOTIFICATION);
    }

    /**
     * Requests a disconnect of the named tunnel. A null name reaches the worker as a whole-profile
     * disconnect, which stops the engine and disables all tunnels.
     */
    public static void stop(Context context, String tunnelName) {
        handleStopRequest(context, tunnelName, HANDLE_TYPE_DISCONNECT);
    }

    /**
     * A null context returns with no effect. While the service is alive, the request goes to the
     * running instance through startService, with the handle type and tunnel name in the extras;
     * onStartCommand then passes it on to the worker thread.
     */
    private static void handleStopRequest(Context context, String tunnelName, int handleType) {
        if (context == null) {
            return;
        }
        Context applicationContext = context.getApplicationContext();
        if (isServiceAlive()) {
            Intent intent = new Intent(applicationContext, CharonVpnService.class);
            Bundle bundle = new Bundle();
            bundle.putInt(KEY_VPN_SERVICE_HANDLE_TYPE, handleType);
            bundle.putString(KEY_VPN_SERVICE_TUNNEL_NAME, tunnelName);
            intent.putExtras(bundle);
            applicationContext.startService(intent);
            return;
        }
        // the service is not running, so reset the tunnel state here
        cleanupDisconnectedState(applicationContext, tunnelName);
    }

    private static boolean isServiceAlive() {
        return sServiceAlive;
    }

    /**
     * A null tunnel name disables every tunnel; a named tunnel is disabled alone, with the local
     * flag true. In both cases the notification is cancelled under the same id the service would
     * have used.
     */
    private static void cleanupDisconnectedState(Context context, String tunnelName) {
        DebugLog.log("CharonVpnService cleanupDisconnectedState service not alive, tunnelName:" + tunnelName);
        if (tunnelName == null) {
            TunnelStateManager.getStateManager().setAllTunnelState(TunnelStateManager.TunnelState.DISABLED);
        } else {
            TunnelStateManager.getStateManager().setTunnelState(tunnelName, TunnelStateManager.TunnelState.DISABLED, true);
        }
        cancelNotificationDirect(context);
    }

    private static void cancelNotificationDirect(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(resolveNotificationId());
        }
    }

    /**
     * Falls back to 1000001 when the configured id is zero or negative, the same rule
     * onStartCommand applies to mNotificateID, so a direct cancel hits the notification the
     * running service posted. Example: a configured id of 0 gives 1000001, and an id of 42 stays
     * 42.
     */
    private static int resolveNotificationId() {
        int notificateId = LVSDPService.getInstance().getNCNotificateID();
        return notificateId <= 0 ? 1000001 : notificateId;
    }

    public static native void getVirtualFlow(long[] recvBytes, long[] sentBytes, long[] recvPkts, long[] sentPkts);
    /**
     * Native engine entry points. Inside this class, only the worker thread in run() calls
     * initializeCharon, deinitializeCharon (through stopCurrentConnection), upTunnel, downTunnel
     * and upAllTunnels.
     */
    private native void initializeCharon(Object builder);
    private native boolean isAlreadyInitializeCharon();
    private native void deinitializeCharon();
    private native void upTunnel(String tunnelName);
    private native void downTunnel(String tunnelName);
    private native void upAllTunnels();
    public static native byte[] parseInetAddressBytes(String address);

    private static final String KEY_VPN_SERVICE_IS_CONNECT = "key_CharonVpnService_is_connect";
    /**
     * Extras keys and request types carried by start intents. onStartCommand reads the tunnel name
     * only for connect and disconnect, so a remove-notification request always arrives with a null
     * name.
     */
    private static final String KEY_VPN_SERVICE_HANDLE_TYPE = "key_CharonVpnService_handle_type";
    private static final String KEY_VPN_SERVICE_TUNNEL_NAME = "key_CharonVpnService_tunnel_name";
    private static final int HANDLE_TYPE_CONNECT = 0x1;
    private static final int HANDLE_TYPE_DISCONNECT = 0x2;
    private static final int HANDLE_TYPE_REMOVENOTIFICATION = 0x3;

    /**
     * Guards the calls into TunnelStateManager made by this service's state helpers.
     */
    private final Object mServiceLock = new Object();
    /**
     * Monitor for the request hand-off: setNextProfile writes the request fields and notifies
     * while holding it, and run() waits on it and reads those fields while holding it.
     */
    private final Object mThreadLock = new Object();
    private Thread mConnectionHandler;
    /**
     * mNextProfile is the profile queued by the latest request. The worker moves it into
     * mCurrentProfile when it initializes the engine, and a non-null mCurrentProfile is what lets
     * stopCurrentConnection tear the engine down.
     */
    private ControllerProfile mCurrentProfile;
    private ControllerProfile mNextProfile;
    /**
     * Pending-request flags: a null tunnel name sets mProfileUpdated (a whole-profile request),
     * and a named tunnel sets mTunnelNameUpdated. The worker clears each flag as it handles it and
     * sleeps while both are false.
     */
    private volatile boolean mProfileUpdated;
    private volatile boolean mTunnelNameUpdated;
    /**
     * Set by onDestroy before its final request, so the worker exits instead of handling that
     * request normally.
     */
    private volatile boolean mTerminate;
    private String mSessionName;
    private int mNotificateID;
    private String mTunnelName;
    private volatile boolean mIsDisconnecting;
    /**
     * Request type of the most recent onStartCommand. The worker reads this field, not the value
     * passed to setNextProfile, so a later start command changes how a still-pending request is
     * handled.
     */
    private int handleType = 0;
    public LVSDPService etrustService = LVSDPService.getInstance();
    /**
     * Process-wide flag, set in onCreate and cleared in onDestroy. The static stop calls check it
     * to choose between messaging the service and resetting state directly.
     */
    private static volatile boolean sServiceAlive = false;
    /**
     * When false, adding, updating and removing the notification all return at once.
     */
    private boolean mShowNotification = true;
    /**
     * Last status code passed to tunnelUpdateStatus; buildNotification picks the content text from
     * it.
     */
    private int mNotifyTunnelStatus;

    /**
     * Each start request resets handleType to 0, so an intent without extras, or a null intent on
     * a sticky restart, reaches setNextProfile with type 0; that clears the queued profile but
     * wakes no worker. The notification is posted before the extras are read, which puts the
     * service in the foreground on every request. Only connect requests load the controller
     * profile; all other requests queue a null profile. Example: stop(context, "a") yields type 2
     * and name "a", so mTunnelNameUpdated is set and the worker brings down only tunnel a.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleType = 0;
        String tunnelName = null;
        mMainActivity = null;
        this.mSessionName = etrustService.getNCSessionName();
        mNotificateID = etrustService.getNCNotificateID();
        if (mNotificateID <= 0) {
            mNotificateID = 1000001;
        }
        addNotification();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                handleType = bundle.getInt(KEY_VPN_SERVICE_HANDLE_TYPE);
                if (handleType == HANDLE_TYPE_CONNECT || handleType == HANDLE_TYPE_DISCONNECT) {
                    tunnelName = bundle.getString(KEY_VPN_SERVICE_TUNNEL_NAME,null);
                }
            }
        }
        ControllerProfile profile = null;
        if (handleType == HANDLE_TYPE_CONNECT) {
            profile = ControllerProfile.getControllerProfile();
        }
        setNextProfile(handleType, profile, tunnelName);
        // START_STICKY asks the system to recreate the service after it is killed; the recreated
        // service may get a null intent, which is handled above as type 0.
        return START_STICKY;
    }
    /**
     * Starts the single worker thread that runs run() for the lifetime of this instance. It also
     * marks the service alive, so the static stop calls deliver intents instead of resetting
     * state.
     */
    @Override
    public void onCreate(){
        sServiceAlive = true;
        mTerminate = false;
        mConnectionHandler = new Thread(this);
        mConnectionHandler.start();
        createNotificationChannel();
    }
    /**
     * mTerminate is set before the final request, so the woken worker stops the engine, disables
     * all tunnels and returns. join then blocks the main thread until that teardown has finished.
     * If the join is interrupted, the stack trace is printed and destruction continues without
     * waiting.
     */
    @Override
    public void onDestroy(){
        DebugLog.log("vpnService enter onDestroy");
        sServiceAlive = false;
        mTerminate = true;
        setNextProfile(HANDLE_TYPE_DISCONNECT,null,null);
        try {
            mConnectionHandler.join();
            DebugLog.log("vpnService onDestroy success");
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    /**
     * Only records in LVSDPService that the system revoked the VPN permission; the engine and the
     * worker keep running. establish sets the status back to false after the next successful
     * interface.
     */
    @Override
    public void onRevoke() {
        DebugLog.log("vpnService enter onRevoke");
        LVSDPService.getInstance().setVpnSystemPermissionStatus(true);
    }

    /**
     * Goes through the static stop path with the SDK's stored context. It sends a
     * remove-notification request to this running instance, or resets state directly if the
     * service is already gone.
     */
    public void removeNotificate() {
        stop(LVSDPService.getInstance().getContext());
    }

    /**
     * Worker loop. All request handling happens while holding mThreadLock, so the worker never
     * reads a half-written request, and setNextProfile blocks while the worker is inside a native
     * call. On each wake-up it checks termination first, then remove-notification, then
     * disconnect, then connect. Each handled case loops back, and the worker sleeps once both
     * pending flags are clear. An interrupt while waiting stops the engine, disables all tunnels
     * and re-enters the loop.
     */
    @Override
    public void run() {
        while(true) {
            try {
                synchronized (mThreadLock) {
                    while (true) {
                        if (!this.mProfileUpdated && !this.mTunnelNameUpdated){
                            this.mThreadLock.wait();
                        }else {
                            // mTerminate is checked before the request is read, so the wake-up
                            // from onDestroy tears down the connection and ends the thread
                            // without entering the disconnect branch.
                            if (this.mTerminate) {
                                stopCurrentConnection();
                                TunnelStateManager.getStateManager().setAllTunnelState(TunnelStateManager.TunnelState.DISABLED);
                                return;
                            }
                            // A remove-notification request only drops the foreground
                            // notification; the engine and the tunnel states are left as they are.
                            if (this.handleType == HANDLE_TYPE_REMOVENOTIFICATION) {
                                mProfileUpdated = false;
                                mTunnelNameUpdated = false;
                                removeNotification();
                                continue;
                            }
                            // A whole-profile disconnect takes priority over a pending tunnel name
                            // in the same wake-up. A named disconnect only marks that tunnel
                            // DISCONNECTING and calls downTunnel, leaving the engine initialized.
                            if (this.handleType == HANDLE_TYPE_DISCONNECT) {
                                if (this.mProfileUpdated){
                                    this.mProfileUpdated = false;
                                    stopCurrentConnection();
                                    // Disconnect requests queue a null profile, so this branch
                                    // normally disables all tunnels. Breaking out only returns to
                                    // the outer loop, which takes the lock again and waits.
                                    if (this.mNextProfile == null) {
                                        TunnelStateManager.getStateManager().setAllTunnelState(TunnelStateManager.TunnelState.DISABLED);
                                        if (!this.mTerminate) {
                                            break;
                                        } else return;
                                    }
                                    continue;
                                }
                                if (this.mTunnelNameUpdated){
                                    this.mTunnelNameUpdated = false;
                                    setState(this.mTunnelName,TunnelStateManager.TunnelState.DISCONNECTING,true);
                                    downTunnel(this.mTunnelName);
                                    continue;
                                }
                                continue;
                            }
                            // The engine is (re)initialized when it is not running yet or a
                            // whole-profile connect has arrived. The old connection is stopped
                            // first, and the queued profile becomes current. The notification is
                            // posted again, since stopCurrentConnection may have removed it, and a
                            // fresh BuilderAdapter bound to the session name is handed to the
                            // native side. A named connect on a running engine skips all of this
                            // and only brings up its tunnel.
                            if ((!isAlreadyInitializeCharon()) || this.mProfileUpdated) {
                                stopCurrentConnection();
                                this.mCurrentProfile = this.mNextProfile;
                                this.mNextProfile = null;
                                this.mIsDisconnecting = false;
                                addNotification();
                                initializeCharon(new BuilderAdapter(this.mSessionName));
                            }
                            // A whole-profile request also clears any pending tunnel name, because
                            // all tunnels are brought up together after their start states are
                            // set.
                            if (this.mProfileUpdated) {
                                this.mProfileUpdated = false;
                                this.mTunnelNameUpdated = false;
                                startConnection();
                                upAllTunnels();
                                continue;
                            }
                            // Example: start(context, "t1") on a running engine sets only
                            // mTunnelNameUpdated, so t1 is marked CONNECTING with the local flag
                            // and upTunnel("t1") is called.
                            if (this.mTunnelNameUpdated) {
                                this.mTunnelNameUpdated = false;
                                this.setState(this.mTunnelName, TunnelStateManager.TunnelState.CONNECTING, true);
                                upTunnel(this.mTunnelName);
                                continue;
                            }
                            continue;
                        }
                    }
                }
            } catch (InterruptedException e) {
                this.stopCurrentConnection();
                TunnelStateManager.getStateManager().setAllTunnelState(TunnelStateManager.TunnelState.DISABLED);
            }
        }
    }
    /**
     * Status codes as received by tunnelUpdateStatus; they also select the notification text in
     * buildNotification.
     */
    private final int TUNNEL_STATE_CONNECTING = 0x0;
    private final int TUNNEL_STATE_UNREACHABLE_ERROR = 0x1;
    private final int TUNNEL_STATE_IKE_SA_UP = 0x2;
    private final int TUNNEL_STATE_IKE_ERROR = 0x3;
    private final int TUNNEL_STATE_IKE_DISCONNECTED = 0x4;
    private final int TUNNEL_STATE_CHILD_SA_UP = 0x5;
    private final int TUNNEL_STATE_CHILD_ERROR = 0x6;
    private final int TUNNEL_STATE_CHILD_DISCONNECTED = 0x7;
    private final int TUNNEL_STATE_DISCONNECTING = 0x8;
    private final int TUNNEL_STATE_SEV_DEL = 0x09;
    private final int TUNNEL_STATE_GENERIC_ERROR = 0x0A;
    private final int TUNNEL_STATE_NOIPV4 = 0x0B;
    private final int TUNNEL_STATE_NOIPV6 = 0x0C;

    private final int TS_CONNECTIONNING = 0;
    private final int TS_UNREACHED = 1;
    private final int TS_IKE_CONNECTED = 2;
    private final int TS_IKE_ERROR = 3;
    private final int TS_IKE_DISCONNECTED = 4;
    private final int TS_CONNECTED = 5;
    private final int TS_CHILD_ERROR = 6;
    private final int TS_DISCONNECTED = 7;
    private final int TS_DISCONNECTING = 8;
    private final int TS_DISCONNECTED_SEV_DEL = 9;
    private final int TS_GENERIC_ERROR = 10;
    private final int TS_NO_V4IP_ERROR = 11;
    private final int TS_NO_V6IP_ERROR = 12;
    private final int TS_NO_RIGHT = 13;
    /**
     * Every code rebuilds the notification before the tunnel state is touched. Only eight codes
     * change TunnelStateManager: CHILD_SA_UP marks the tunnel connected and clears its error, and
     * UNREACHABLE sets a timeout state. CHILD_DISCONNECTED and SEV_DEL disable the tunnel, and the
     * four error codes set an error without changing the state. The other defined codes, such as
     * CONNECTING (0x0) or IKE_SA_UP (0x2), fall to the default branch and are only logged; their
     * notification is rebuilt without content text.
     */
    public void tunnelUpdateStatus(String tunnelName, int status,boolean isFromUser) {

        Log.i("etrust_log","tunnelupdatestatus,tunnelname:"+tunnelName+",status:0x"+Integer.toHexString(status));
        mNotifyTunnelStatus = status;
        showNotification();
        switch (status) {
            case TUNNEL_STATE_CHILD_SA_UP:
                setState(tunnelName, TunnelStateManager.TunnelState.CONNECTED,isFromUser);
                setError(tunnelName, TunnelStateManager.TunnelErrorState.NO_ERROR,isFromUser);
                break;
            case TUNNEL_STATE_UNREACHABLE_ERROR:
                setState(tunnelName, TunnelStateManager.TunnelState.CONNECTTIMEOUT,isFromUser);
                break;
            case TUNNEL_STATE_CHILD_DISCONNECTED:
            case TUNNEL_STATE_SEV_DEL:
                setState(tunnelName, TunnelStateManager.TunnelState.DISABLED,isFromUser);
                break;
            case TUNNEL_STATE_IKE_ERROR:
                setError(tunnelName, TunnelStateManager.TunnelErrorState.AUTH_FAILED,isFromUser);
                break;
            case TUNNEL_STATE_GENERIC_ERROR:
                setError(tunnelName, TunnelStateManager.TunnelErrorState.GENERIC_ERROR,isFromUser);
                break;
            case TUNNEL_STATE_NOIPV4:
                setError(tunnelName, TunnelStateManager.TunnelErrorState.TUNNELIPV4VIRTUALIPNOTEXIST,isFromUser);
                break;
            case TUNNEL_STATE_NOIPV6:
                setError(tunnelName, TunnelStateManager.TunnelErrorState.TUNNELIPV6VIRTUALIPNOTEXIST,isFromUser);
                break;
            default:
                Log.e(TAG, "Unknown status code received");
        }
    }

    /**
     * Activity class for the VPN configure intent. onStartCommand resets it to null on every
     * request, and createBuilder attaches the intent only when it is set.
     */
    private Class mMainActivity;

    /**
     * The queued profile is replaced before the type is checked, so an unrecognized type (0 from
     * an intent without extras) still clears mNextProfile but sets no flag and sends no notify.
     * For known types, a null tunnel name marks a whole-profile request and a non-null name a
     * single-tunnel request. Pending flags are set only here, so a second request that arrives
     * before the worker wakes is merged with the first.
     */
    private void setNextProfile(int handleType, ControllerProfile profile, String tunnelName) {
        synchronized(this.mThreadLock) {
            this.mNextProfile = profile;
            if(handleType != HANDLE_TYPE_CONNECT && handleType != HANDLE_TYPE_DISCONNECT && handleType != HANDLE_TYPE_REMOVENOTIFICATION){
                return;
            }
            this.mTunnelName = tunnelName;
            if (tunnelName == null) {
                this.mProfileUpdated = true;
            } else {
                this.mTunnelNameUpdated = true;
            }
            this.mThreadLock.notify();
        }
    }

    /**
     * Does nothing when no profile is current, so repeated stops have no further effect. Otherwise
     * it flags the disconnect, shuts the native engine down, forgets the profile and drops the
     * foreground notification. It locks on the service instance, a different monitor from
     * mThreadLock and mServiceLock.
     */
    private void stopCurrentConnection() {
        synchronized(this) {
            if(this.mCurrentProfile != null) {
                this.mIsDisconnecting = true;
                deinitializeCharon();
                Log.i("etrust_log","charon stopped");
                this.mCurrentProfile = null;
                removeNotification();
            }
            return;
        }
    }

    /**
     * Resets every tunnel to its start state through TunnelStateManager before upAllTunnels runs.
     */
    private void startConnection() {
        synchronized (this.mServiceLock) {
            TunnelStateManager.getStateManager().setTunnelsStartState();
        }
    }

    /**
     * Called on each start request and each engine initialization, so the foreground notification
     * is posted again with the current status text. When both the target SDK and the device are at
     * API 34 or later, the call goes through ForegroundStarter; otherwise startForeground is
     * called directly with the same id and notification.
     */
    private void addNotification() {
        if (!mShowNotification) {
            return;
        }
        if (Utils.getTargetSdkVersion(this) >= 34 && Build.VERSION.SDK_INT >= 34){
            ForegroundStarter.startForeground(this,this.mNotificateID,buildNotification());
            return;
        }
        this.startForeground(this.mNotificateID, buildNotification());
    }

    /**
     * On Android O and later the builder comes from NotificationChannelHelper and is marked as a
     * service notification with private visibility. A configured icon id above zero is used as the
     * small icon; otherwise the bundled asset image is decoded and used instead. A languageId of 1
     * selects the English text, and any other value selects the Chinese text.
     */
    private Notification buildNotification() {
        Notification.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = NotificationChannelHelper.newNotificationBuilder(this);
            builder.setCategory(Notification.CATEGORY_SERVICE);
            builder.setVisibility(Notification.VISIBILITY_PRIVATE);
        } else {
            builder = new Notification.Builder(this);
        }
        int languageId = 0;
        int notifyIconId = etrustService.getNotificateIcon();
        if (notifyIconId <= 0) {
            Context context = getApplicationContext();
            Bitmap src = getAssetsBitmap(context, "sdp_notification_defualt.png");
            Icon icon = Icon.createWithBitmap(src);
            builder.setSmallIcon(icon);
        } else {
            builder.setSmallIcon(notifyIconId);
        }

        builder.setContentTitle(etrustService.getTunnelNotificationTitle());
        languageId = LVSDPService.getInstance().getLanguageType();
        // Only five status codes set content text; all others, including the initial 0, leave the
        // notification with a title only.
        switch (mNotifyTunnelStatus) {
            case TUNNEL_STATE_CHILD_SA_UP:
                String connected = languageId == 1 ? "connected" : "已连接";
                builder.setContentText(connected);
                break;
            case TUNNEL_STATE_CHILD_DISCONNECTED:
                String disable = languageId == 1 ? "disable" : "未连接";
                builder.setContentText(disable);
                break;
            case TUNNEL_STATE_UNREACHABLE_ERROR:
                String unreachable = languageId == 1 ? "unreadchable" : "网关不可达";
                builder.setContentText(unreachable);
                break;
            case TUNNEL_STATE_SEV_DEL:
                String deleted = languageId == 1 ? "disable" : "未连接";
                builder.setContentText(deleted);
                break;
            case TUNNEL_STATE_GENERIC_ERROR:
                String internal = languageId == 1 ? "generic error" : "内部错误";
                builder.setContentText(internal); 
                break;
        }
        Notification notification = builder.build();
        return notification;
    }
    /**
     * Rebuilds the notification for the current status and posts it under mNotificateID, replacing
     * the foreground notification that has the same id.
     */
    private void showNotification() {
        if (!mShowNotification) {
            return;
        }
        int notificateId = mNotificateID;
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification notification = buildNotification();
        notificationManager.notify(notificateId, notification);
    }

    /**
     * Opens the named asset and decodes it into a bitmap. An IOException on open is printed, not
     * thrown.
     */
    public Bitmap getAssetsBitmap(Context context, String fileName) {
        AssetManager am = context.getAssets();
        InputStream is = null;
        try {
            is = am.open(fileName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        return bitmap;
    }

    /**
     * From API 24 (N) on, the foreground state is stopped through ForegroundStopper. Older
     * versions call stopForeground(true), which also removes the notification.
     */
    private void removeNotification() {
        if (!mShowNotification) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ForegroundStopper.stopForeground(this);
        } else {
            this.stopForeground(true);
        }
    }

    /**
     * Notification channels exist only from Android O, so older versions skip this. The channel
     * and its settings come from NotificationChannelHelper and are registered from onCreate each
     * time the service is created.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel notificationChannel = NotificationChannelHelper.newChannel();
        NotificationChannelHelper.applyChannelSettings(notificationChannel);
        NotificationChannelHelper.applyChannelAlertSettings(notificationChannel);

        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(notificationChannel);
    }

    /**
     * Disables all tunnels while holding mServiceLock, like the other state helpers.
     */
    public void notifyAllTunnelsUnusable() {
        synchronized (this.mServiceLock) {
            TunnelStateManager.getStateManager().setAllTunnelState(TunnelStateManager.TunnelState.DISABLED);
        }
    }

    /**
     * Passes the end of automatic tunnel start-up on to TunnelStateManager's listeners, under
     * mServiceLock.
     */
    public void autoStarttunnelsNotifyListeners() {
        synchronized (this.mServiceLock) {
            TunnelStateManager.getStateManager().notifyAutoStartTunnelsFinishListeners();
        }
    }

    /**
     * setState and setError serialize TunnelStateManager updates on mServiceLock; local is passed
     * through as the manager's third argument.
     */
    private void setState(String tunnelName, TunnelStateManager.TunnelState state, boolean local) {
        synchronized (this.mServiceLock) {
            TunnelStateManager.getStateManager().setTunnelState(tunnelName,state,local);
        }
    }
    private void setError(String tunnelName, TunnelStateManager.TunnelErrorState error, boolean local) {
        synchronized (this.mServiceLock) {
            TunnelStateManager.getStateManager().setTunnelErrorState(tunnelName,error,local);
        }
    }

    /**
     * Collects interface settings for VpnService.Builder. Addresses, routes, exclusions, policy
     * ranges and the MTU go into the RouteSet mCache and are applied at establish, while DNS
     * servers and search domains go straight into mBuilder. After a successful establish the cache
     * is kept as mEstablishedCache, and both the builder and the cache start over empty. Each
     * public method is synchronized on the adapter, so concurrent calls never interleave with
     * establish.
     */
    public class BuilderAdapter {
        private final String mName;
        private VpnService.Builder mBuilder;
        private CharonVpnService.RouteSet mCache;
        private CharonVpnService.RouteSet mEstablishedCache;

        /**
         * Builds an inner VpnService.Builder with mName as its session label. A configure intent
         * is attached only when mMainActivity is set.
         */
        private VpnService.Builder createBuilder(String name) {
            VpnService.Builder builder = CharonVpnService.this.new Builder();
            builder.setSession(mName);
            if(mMainActivity != null) {
                Context context = getApplicationContext();
                Intent intent = new Intent(context, mMainActivity);
                int pending = 0x08000000;
                PendingIntent pi = PendingIntent.getActivity(context, 0, intent, pending);
                builder.setConfigureIntent(pi);
            }
            return builder;
        }

        /**
         * Addresses are only cached here, not given to the builder yet. An unknown host is printed
         * and still reported as success; only an IllegalArgumentException from the range returns
         * false.
         */
        public synchronized boolean addAddress(String address, int prefix) {
            try {
                mCache.addresses.add(new IpRange(Utils.parseInetAddress(address), prefix));
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException ex) {
                return false;
            }
            return true;
        }
        /**
         * DNS servers bypass the cache and go straight into the current builder, so
         * establishNoDns, which starts from a fresh builder, gets none of them.
         */
        public synchronized boolean addDnsServer(String address) {
            try {
                mBuilder.addDnsServer(address);
            } catch (IllegalArgumentException ex) {
                return false;
            }
            return true;
        }
        /**
         * Exclusions are stored as start-to-end ranges per address family and subtracted from the
         * routes in configureBuilder. The isIPv4 flag, not the address text, picks the list.
         */
        public synchronized boolean addExcludeRouteByRange(String startAddress, String endAddress, boolean isIPv4) {
            try {
                RouteSet cache = mCache;
                if (cache != null) {
                    if (isIPv4) {
                        cache.ipv4ExcludeRoutes.add(new IpRange(startAddress, endAddress));
                    } else {
                        cache.ipv6ExcludeRoutes.add(new IpRange(startAddress, endAddress));
                    }
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException ex) {
                return false;
            }
            return true;
        }
        public synchronized boolean addRoute(String address, int prefix) {
            try {
                RouteSet cache = mCache;
                InetAddress addr = Utils.parseInetAddress(address);
                if (addr instanceof Inet4Address || !(addr instanceof Inet6Address)) {
                    cache.ipv4Routes.add(new IpRange(Utils.parseInetAddress(address), prefix));
                } else {
                    cache.ipv6Routes.add(new IpRange(Utils.parseInetAddress(address), prefix));
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException ex) {
                return false;
            }
            return true;
        }

        /**
         * Works like addExcludeRouteByRange but adds included ranges, with the caller's flag
         * choosing the family.
         */
        public synchronized boolean addRouteByRange(String startAddress, String endAddress, boolean isIPv4) {
            try {
                RouteSet cache = mCache;
                if (cache != null) {
                    if (isIPv4) {
                        cache.ipv4Routes.add(new IpRange(startAddress, endAddress));
                    } else {
                        cache.ipv6Routes.add(new IpRange(startAddress, endAddress));
                    }
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException ex) {
                return false;
            }
            return true;
        }
        /**
         * Search domains, like DNS servers, bypass the cache and are absent when establishNoDns
         * builds a fresh builder.
         */
        public synchronized boolean addSearchDomain(String domain) {
            try {
                mBuilder.addSearchDomain(domain);
            } catch (IllegalArgumentException ex) {
                return false;
            }
            return true;
        }
        /**
         * Applies the cache to the builder, adds each host of the current controller profile as a
         * search domain, and opens the interface. Any exception or a null descriptor returns -1
         * and keeps the builder and cache, so the call can be repeated. On success the descriptor
         * is detached and returned as a raw fd. The cache is kept for establishNoDns, a fresh
         * builder and cache are started, and the revoked-permission status is cleared.
         */
        public synchronized int establish() {
            ParcelFileDescriptor pfd;
            try {
                mCache.configureBuilder(mBuilder);

                for (HostItemInfo hostItemInfo : ControllerProfile.getControllerProfile().getHostItemInfos()) {
                    String domainName = hostItemInfo.host;
                    mBuilder.addSearchDomain(domainName);
                }

                pfd = mBuilder.establish();
                DebugLog.log("VpnService establish success");
            } catch (Exception e) {
                e.printStackTrace();
                DebugLog.log("VpnService establish failed ex:"+e.getMessage());
                return -1;
            }
            if (pfd == null) {
                return -1;
            }

            mBuilder = createBuilder(mName);
            mEstablishedCache = mCache;
            mCache = new RouteSet();
            DebugLog.log("VpnService success detachFd");
            LVSDPService.getInstance().setVpnSystemPermissionStatus(false);
            return pfd.detachFd();
        }

        /**
         * Reopens an interface from the last established settings on a new builder. It carries the
         * addresses, routes, app limits and MTU, but no DNS servers or search domains. It returns
         * -1 before any successful establish, on an exception, or on a null descriptor, and it
         * leaves the current builder and cache untouched.
         */
        public synchronized int establishNoDns() {
            if (mEstablishedCache == null) {
                return -1;
            }
            ParcelFileDescriptor pfd;
            try {
                Builder builder = createBuilder(mName);
                mEstablishedCache.configureBuilder(builder);
                pfd = builder.establish();
            } catch (Exception e) {
                e.printStackTrace();
                return -1;
            }
            if (pfd == null) {
                return -1;
            }
            return pfd.detachFd();
        }
        /**
         * The MTU goes to both places: an IllegalArgumentException from the builder returns false
         * before the cache changes, and the cached value is what configureBuilder applies,
         * including in establishNoDns.
         */
        public synchronized boolean setMtu(int mtu) {
            try {
                mBuilder.setMtu(mtu);
                mCache.mtu = mtu;
            } catch (IllegalArgumentException ex) {
                return false;
            }
            return true;
        }

        /**
         * Ranges that the policy allows in mode 1; they are read only when
         * policyAccessRestrictMode is 1.
         */
        public synchronized boolean addPolicyAccessRestrictRouteByRange(String startAddress, String endAddress, boolean isIPv4) {
            try {
                RouteSet cache = mCache;
                if (cache != null) {
                    if (isIPv4) {
                        cache.policyRestrictIpv4Routes.add(new IpRange(startAddress, endAddress));
                    } else {
                        cache.policyRestrictIpv6Routes.add(new IpRange(startAddress, endAddress));
                    }
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException ex) {
                return false;
            }
            return true;
        }

        /**
         * Policy exclusion ranges: in mode 1 they are cut out of the allowed ranges, and in mode 2
         * they are the allowed ranges themselves.
         */
        public synchronized boolean addPolicyAccessRestrictExcludeRouteByRange(String startAddress, String endAddress, boolean isIPv4) {
            try {
                RouteSet cache = mCache;
                if (cache != null) {
                    if (isIPv4) {
                        cache.policyExcludeIpv4Routes.add(new IpRange(startAddress, endAddress));
                    } else {
                        cache.policyExcludeIpv6Routes.add(new IpRange(startAddress, endAddress));
                    }
                }
            } catch (UnknownHostException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException ex) {
                return false;
            }
            return true;
        }

        /**
         * Stores the policy mode in the cache. A mode of 0 skips the policy step, 1 and 2 select
         * how configureBuilder builds the allowed set, and any other value leaves nothing allowed.
         */
        public synchronized boolean setUsePolicyAccessRestrict(int policyAccessRestrictMode) {
            try {
                RouteSet cache = mCache;
                if (cache != null) {
                    cache.policyAccessRestrictMode = policyAccessRestrictMode;
                }
            } catch (IllegalArgumentException ex) {
                return false;
            }
            return true;
        }

        /**
         * Starts with a builder and an empty cache, so every add method can be called before the
         * first establish.
         */
        public BuilderAdapter(String name) {
            mName = name;
            mBuilder = createBuilder(mName);
            mCache = new RouteSet();
        }
    }

    /**
     * Holds the cached interface settings. configureBuilder is the only place they reach a
     * VpnService.Builder, and it can run more than once on different builders.
     */
    public class RouteSet {
        public int mtu;
        public final List<IpRange> addresses = new ArrayList<IpRange>();
        public final List<IpRange> ipv4Routes = new ArrayList<IpRange>();
        public final List<IpRange> ipv6Routes = new ArrayList<IpRange>();

        /**
         * Applies settings in a fixed order: addresses, then routes after policy filtering and
         * exclusions, then per-app limits, then the MTU. Routes of both families share one
         * MaskSet, so each policy or exclusion removal works on a single combined set.
         */
        public void configureBuilder(Builder builder) {
            MaskSet addressMaskSet = new MaskSet();
            addressMaskSet.addAll(this.addresses);
            MaskSetIterable maskSetIterable = new MaskSetIterable(addressMaskSet);
            MaskIterator itAddress = new MaskIterator(maskSetIterable);
            while (itAddress.hasNext()) {
                IpRange ipRange = (IpRange)itAddress.next();
                builder.addAddress(ipRange.getStartAddress(), ipRange.prefixLength);
            }
            MaskSet routeMaskSet = new MaskSet();
            MaskSet ipv4MaskSet = new MaskSet();
            ipv4MaskSet.addAll(this.ipv4Routes);
            MaskSet ipv6MaskSet = new MaskSet();
            ipv6MaskSet.addAll(this.ipv6Routes);
            routeMaskSet.addAll(ipv4MaskSet.ranges);
            routeMaskSet.addAll(ipv6MaskSet.ranges);

            // with a policy access restriction, everything outside the allowed ranges is taken out of the routes
            if (policyAccessRestrictMode != 0) {
                MaskSet policyMaskSet = new MaskSet();
                try {
                    byte[] start = Utils.parseInetAddress("0.0.0.0").getAddress();
                    IpRange allAddressFromZero = new IpRange(start, 0);
                    policyMaskSet.add(allAddressFromZero);

                    byte[] ipv6Start = Utils.parseInetAddress("::").getAddress();
                    IpRange zeroip = new IpRange(ipv6Start, 0);
                    policyMaskSet.add(zeroip);

                    MaskSet resultMaskSet = new MaskSet();
                    int mode = this.policyAccessRestrictMode;
                    if (mode == 1) {
                        for (IpRange ipRange : policyRestrictIpv4Routes) {
                            resultMaskSet.add(ipRange);
                        }
                        for (IpRange ipRange : policyRestrictIpv6Routes) {
                            resultMaskSet.add(ipRange);
                        }

                        for (IpRange ipRange : policyExcludeIpv4Routes) {
                            resultMaskSet.remove(ipRange);
                        }
                        for (IpRange ipRange : policyExcludeIpv6Routes) {
                            resultMaskSet.remove(ipRange);
                        }
                    } else if (mode == 2) {
                        for (IpRange ipRange : policyExcludeIpv4Routes) {
                            resultMaskSet.add(ipRange);
                        }
                        for (IpRange ipRange : policyExcludeIpv6Routes) {
                            resultMaskSet.add(ipRange);
                        }
                    }
                    for (IpRange ipRange : resultMaskSet.ranges) {
                        policyMaskSet.remove(ipRange);
                    }

                    routeMaskSet.removeAll(policyMaskSet);
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                }
            }

            // Plain exclusions are applied after the policy step, whatever the mode.
            for(IpRange ipRange : ipv4ExcludeRoutes) {
                routeMaskSet.remove(ipRange);
            }
            for(IpRange ipRange : ipv6ExcludeRoutes) {
                routeMaskSet.remove(ipRange);
            }

            MaskSetIterable maskSetIterableAddr = new MaskSetIterable(routeMaskSet);
            MaskIterator itAddressRoute = new MaskIterator(maskSetIterableAddr);
            while (itAddressRoute.hasNext()) {
                IpRange ipRange = (IpRange)itAddressRoute.next();
                Log.i(TAG, StringBuilderFactory.newBuilder("route:").append(ipRange.toString()).toString());
                // Ranges that start at a loopback address are logged but never added as routes.
                if (ipRange.getStartAddress().isLoopbackAddress()) {
                    continue;
                }
                builder.addRoute(ipRange.getStartAddress(), ipRange.prefixLength);
            }

            // Limited app type 1 lists the only apps routed through the VPN, and type 2 lists the
            // apps kept out of it; any other value adds no app limit. Unknown package names are
            // skipped silently.
            Set<String> packageSet = LVSDPService.getInstance().getNcTunnelLimitedAppList();
            int whiteList = LVSDPService.getInstance().getNcTunnelLimitedAppType();
            if (whiteList == 1) {
                for (String packageName : packageSet) {
                    try {
                        builder.addAllowedApplication(packageName);
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
            } else if (whiteList == 2) {
                for (String packageName : packageSet) {
                    try {
                        builder.addDisallowedApplication(packageName);
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
            }

            // The MTU is applied last, from the value cached by setMtu; it is 0 if setMtu was
            // never called.
            builder.setMtu(mtu);
        }

        /**
         * Declared after configureBuilder but part of the same cache: the range-based exclusions
         * and the policy inputs that BuilderAdapter fills.
         */
        public final List<IpRange> ipv4ExcludeRoutes = new ArrayList<IpRange>();
        public final List<IpRange> ipv6ExcludeRoutes = new ArrayList<IpRange>();
        public int policyAccessRestrictMode = 0;
        public final List<IpRange> policyRestrictIpv4Routes = new ArrayList<IpRange>();
        public final List<IpRange> policyRestrictIpv6Routes = new ArrayList<IpRange>();
        public final List<IpRange> policyExcludeIpv4Routes = new ArrayList<IpRange>();
        public final List<IpRange> policyExcludeIpv6Routes = new ArrayList<IpRange>();
    }

}

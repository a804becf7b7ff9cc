/*
 * Exposes the app's authentication state to other apps for shared login through a bound AIDL
 * service. onCreate builds one AuthInfoBinder, and onBind hands that same instance to every
 * client. The binder answers by reading AuthService's cookie, LVSDPService's access mode and the
 * tunnel or user state managers, and it lets a client trigger a logout.
 */
package com.elnerel.etrust.sdk.logic;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.elnerel.etrust.sdk.IAuthInfoForSharedLogin;
import com.elnerel.etrust.sdk.LVSDPService;

/**
 * 为共享登录提供认证信息的服务
 */
public class ShareLoginService extends Service {
    private static final String TAG = "ShareLoginService";
    /**
     * Created in onCreate, which the framework runs before onBind, so clients bound to this
     * service receive this instance rather than null.
     */
    private AuthInfoBinder mAuthInfoBinder;

    public ShareLoginService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mAuthInfoBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAuthInfoBinder = new AuthInfoBinder();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static class AuthInfoBinder extends IAuthInfoForSharedLogin.Stub {
        public AuthInfoBinder() {

        }

        @Override
        public String getAppCookieName() {
            return AuthService.getCookieName();
        }

        @Override
        public String getAppCookieValue() {
            return AuthService.getCookieValue();
        }

        @Override
        public boolean getAppUseNc() {
            // Reports the app's NC access mode; isAppAuthSucceed reads the same flag to choose
            // which state to check.
            return LVSDPService.getInstance().mAccessModeUseNC;
        }

        @Override
        public boolean isAppAuthSucceed() {

            // In NC mode, success means the aggregate tunnel state is CONNECTED, as set by
            // notifyAutoStartTunnelsFinishListeners; otherwise it means the user state is ON_LINE.
            boolean status = false;

            if (LVSDPService.getInstance().mAccessModeUseNC) {
                if (TunnelStateManager.getStateManager().getTunnelState() == TunnelStateManager.TunnelState.CONNECTED)
                    status = true;
            } else {
                if (AuthStateManager.getStateManager().getUserState() == AuthStateManager.UserState.ON_LINE)
                    status = true;
            }

            return status;

        }

        @Override
        public void notifyLogout() {
            Log.i(TAG, "Received logout notification from shared login");
            // When the singleton or its context is not yet available, the notification only
            // produces the log line and no logout happens.
            if(LVSDPService.getInstance() != null && LVSDPService.getInstance().mContext != null){
                LVSDPService.getInstance().logout(LVSDPService.getInstance().mContext,null);
            }
        }
    }
}

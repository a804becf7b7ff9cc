/*
 * Bound service that lets clients read the customer shared info kept in memory by the LVSDPService
 * singleton. The binder is created once in onCreate, so onBind hands that same instance to every
 * client until the service is destroyed.
 */
package com.elnerel.etrust.sdk.logic;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.elnerel.etrust.sdk.CustomerSharedInfoInterface;
import com.elnerel.etrust.sdk.LVSDPService;

public class CustomerSharedInfoService extends Service {
    private static final String TAG = "CustomerSharedInfoService";
    private SharedInfoBinder mBinder;

    public static class SharedInfoBinder extends CustomerSharedInfoInterface.CustomerSharedInfoHolder {
        @Override
        public String getCustomerSharedInfo() {
            Log.d(CustomerSharedInfoService.TAG, "getCustomerSharedInfo called");

            LVSDPService lvsdpService = LVSDPService.getInstance();
            // Returns null to the client when the singleton is not available, and no info is read.
            if (lvsdpService != null) {
                return lvsdpService.getCustomerSharedInfoFromMemory();
            }
            return null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "CustomerSharedInfoService onBind");
        return this.mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mBinder = new SharedInfoBinder();
        Log.d(TAG, "CustomerSharedInfoService onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "CustomerSharedInfoService onDestroy");
    }
}

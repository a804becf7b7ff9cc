/*
 * Tracks which processes are visible. When the provider is created, it registers
 * ActivityVisibilityCallbacks on the Application, at most once, guarded by ProcessVisibility.LOCK
 * and its callbacksRegistered flag. Other processes use call() as an IPC entry point to report
 * their visibility, which updates ProcessVisibility and has AppTunnelLifecycleController schedule
 * a disconnect check, or to ask whether any process is visible. The query, insert, update, delete
 * and getType methods are inert stubs.
 */
package com.elnerel.etrust.sdk.logic;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.elnerel.etrust.sdk.ActivityVisibilityCallbacks;
import com.elnerel.etrust.sdk.ProcessVisibility;

public class SdkProcessLifecycleProvider extends ContentProvider {

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) { return 0; }

    @Override
    public String getType(Uri uri) { return null; }

    @Override
    public Uri insert(Uri uri, ContentValues values) { return null; }

    @Override
    public boolean onCreate() {
        // getContext() can be null; then nothing is registered, yet onCreate still returns true so
        // the provider counts as loaded.
        if (getContext() != null) {
            Context context = getContext().getApplicationContext();
            Application application = (Application) context.getApplicationContext();
            // Register the activity lifecycle callbacks only once per process
            synchronized (ProcessVisibility.LOCK) {
                // Testing and setting the flag inside the lock means concurrent creations register
                // the callbacks only once, so activity events are not counted twice.
                if (!ProcessVisibility.callbacksRegistered) {
                    ProcessVisibility.callbacksRegistered = true;
                    application.registerActivityLifecycleCallbacks(new ActivityVisibilityCallbacks());
                }
            }
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }


    // IPC call entrypoint: different processes use call() to report visibility changes
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // A missing "visible" key reads as false by Bundle's default, and a missing "process" key
        // passes a null name on to putVisibility.
        if ("sdk_set_process_visible".equals(method)) {
            if (extras != null) {
                String procName = extras.getString("process");
                boolean vis = extras.getBoolean("visible");
                ProcessVisibility.putVisibility(procName, vis);
                // A disconnect check is scheduled after every reported change, whether the process
                // became visible or hidden.
                AppTunnelLifecycleController.INSTANCE.scheduleDisconnectCheck();
            }
            // Callers get no data back; when extras is null the request is ignored but still
            // answered with this empty bundle.
            return Bundle.EMPTY;
        } else if ("sdk_is_any_process_visible".equals(method)) {
            Bundle ret = new Bundle();
            ret.putBoolean("any_visible", ProcessVisibility.isAnyProcessVisible(getContext()));
            return ret;
        }
        // Unknown method names go to the ContentProvider default, which returns null.
        return super.call(method, arg, extras);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}

package com.elnerel.etrust.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Keeps the activity the user sees last: set when an activity resumes, cleared when that
 * activity is destroyed. SandboxHolder registers it when the sandbox starts.
 */
public class TopActivityTracker implements Application.ActivityLifecycleCallbacks {
    public volatile Activity topActivity;

    public static class Holder {
        public static final TopActivityTracker INSTANCE = new TopActivityTracker();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        topActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (topActivity == activity) {
            topActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

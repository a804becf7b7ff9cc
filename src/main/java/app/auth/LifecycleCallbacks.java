/*
 * Watches activity lifecycles in one of two modes chosen by type. Type 0 targets TrustAccessApp:
 * it keeps the app's activities list in step with create and destroy, and counts started
 * activities in resumeCount, logging when the count falls to zero. Any other type targets an
 * ActivityResultDispatcher: it points activityRef at the most recently created, started or resumed
 * activity, and dismisses the dispatcher's dialog when its owner activity is destroyed.
 */
package app.auth;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import dispatch.ActivityResultDispatcher;

import com.elnerel.etrust.logic.TrustAccessApp;

import java.lang.ref.WeakReference;

public final class LifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

  /**
   * Cast on every callback to TrustAccessApp or ActivityResultDispatcher according to type, so a
   * mismatched pair throws ClassCastException at the first lifecycle event.
   */
  public final Object target;

  public final int type;

  public LifecycleCallbacks(int type, Object target) {
    this.type = type;
    this.target = target;
  }

  @Override
  public final void onActivityCreated(Activity activity, Bundle bundle) {
    switch (this.type) {
      default:
        // The TextUtils.isEmpty calls only build the message text and discard the result.
        TextUtils.isEmpty(activity.getLocalClassName() + ":Created");
        ActivityResultDispatcher dispatcher = (ActivityResultDispatcher) this.target;
        // A WeakReference keeps the dispatcher from holding a destroyed activity in memory.
        dispatcher.activityRef = new WeakReference<Activity>(activity);
        break;
      case 0:
        TrustAccessApp app = (TrustAccessApp) target;
        app.activities.add(activity);
        break;
    }
  }

  @Override
  public final void onActivityDestroyed(Activity activity) {
    switch (this.type) {
      default:
        TextUtils.isEmpty(activity.getLocalClassName() + ":Destroyed");
        ActivityResultDispatcher dispatcher = (ActivityResultDispatcher) this.target;
        if (dispatcher.dialog != null && dispatcher.dialog.isShowing()) {
          TextUtils.isEmpty(" dismissAlert:activity：" + activity.getLocalClassName());
          TextUtils.isEmpty(" dismissAlert:getOwnerActivity：" + dispatcher.dialog.getOwnerActivity().getLocalClassName());
          // Only a showing dialog owned by the activity being destroyed is dismissed; dialogs
          // owned by other activities stay open.
          if (activity.equals(dispatcher.dialog.getOwnerActivity())) {
            dispatcher.dialog.dismiss();
          }
        }
        break;
      case 0:
        TrustAccessApp app = (TrustAccessApp) target;
        app.activities.remove(activity);
        break;
    }
  }

  @Override
  public final void onActivityPaused(Activity activity) {
    switch (this.type) {
      default:
        TextUtils.isEmpty(activity.getLocalClassName() + ":Paused");
        break;
      case 0:
        break;
    }
  }

  @Override
  public final void onActivityResumed(Activity activity) {
    switch (this.type) {
      default:
        TextUtils.isEmpty(activity.getLocalClassName() + ":Resumed");
        ActivityResultDispatcher dispatcher = (ActivityResultDispatcher) this.target;
        dispatcher.activityRef = new WeakReference<Activity>(activity);
        break;
      case 0:
        break;
    }
  }

  @Override
  public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    switch (this.type) {
      default:
        TextUtils.isEmpty(activity.getLocalClassName() + ":SaveInstanceState");
        break;
      case 0:
        break;
    }
  }

  @Override
  public final void onActivityStarted(Activity activity) {
    switch (this.type) {
      default:
        TextUtils.isEmpty(activity.getLocalClassName() + ":Started");
        ActivityResultDispatcher dispatcher = (ActivityResultDispatcher) this.target;
        dispatcher.activityRef = new WeakReference<Activity>(activity);
        break;
      case 0:
        TrustAccessApp app = (TrustAccessApp) target;
        // The count goes up on start rather than resume, so with a single activity it moves from 0
        // to 1 on start and back to 0 on stop.
        ++app.resumeCount;
        break;
    }
  }

  @Override
  public final void onActivityStopped(Activity activity) {
    switch (this.type) {
      default:
        TextUtils.isEmpty(activity.getLocalClassName() + ":Stopped");
        break;
      case 0:
        TrustAccessApp app = (TrustAccessApp) this.target;
        // Zero means no activity is started any more, which is when the background message is
        // logged.
        if (--app.resumeCount == 0) {
          Log.i("SDP", "------app \u56de\u5230\u540e\u53f0\u8fdb\u7a0b");
        }
        break;
    }
  }
}

/*
 * Button handler for UpdateActivity: action 0 closes the activity, any other value starts a fresh
 * update check when activity.items is non-null and non-empty. The check replaces
 * activity.updateChecker with a new UpdateChecker wired to AuthStateManager, shows the
 * checking_update loading dialog, then asks LVSDPService.authStart for the update version XML.
 */
package app.auth.ui;

import android.os.Bundle;
import android.view.View;

import com.elnerel.etrust.R;
import com.elnerel.etrust.sdk.LVSDPService;
import com.elnerel.etrust.sdk.logic.AuthStateManager;
import com.elnerel.etrust.ui.UpdateActivity;

import app.auth.UpdateChecker;
import app.auth.DialogHandler;

import java.lang.ref.WeakReference;

public final class UpdateCheckClickListener implements View.OnClickListener {
   public final int action;
   public final UpdateActivity activity;

   public UpdateCheckClickListener(UpdateActivity activity, int action) {
      this.action = action;
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      switch(this.action) {
      case 0:
         this.activity.finish();
         break;
      default:
         UpdateActivity activity = this.activity;
         if (activity.items != null && activity.items.size() != 0) {
            // Any running check is cancelled before activity.updateChecker is replaced by the new
            // one.
            UpdateChecker updateTask = activity.updateChecker;
            if (updateTask != null) {
               updateTask.cancelUpdate();
            }

            // Every field is reset explicitly, then the two DialogHandlers (0 and 1) and the
            // activity reference are attached; the WeakReference does not keep the activity from
            // being garbage collected.
            updateTask = new UpdateChecker();
            updateTask.loadingDialog = null;
            updateTask.progressDialog = null;
            updateTask.versionCode = null;
            updateTask.versionName = null;
            updateTask.fileName = null;
            updateTask.packageName = null;
            updateTask.cancelled = false;
            updateTask.authStateManager = null;
            updateTask.updateHandler = new DialogHandler(updateTask, 0);
            updateTask.authHandler = new DialogHandler(updateTask, 1);
            updateTask.contextRef = new WeakReference(activity);
            AuthStateManager authStateManager = AuthStateManager.getStateManager();
            updateTask.authStateManager = authStateManager;
            // With no state manager the checker is not registered for auth or update progress
            // callbacks, yet the request below is still sent.
            if (authStateManager != null) {
               authStateManager.registerListener(updateTask);
               updateTask.authStateManager.registerUpdateProgressListener(updateTask);
            }

            activity.updateChecker = updateTask;
            updateTask.cancelled = Boolean.FALSE;
            updateTask.showLoadingDialog(R.string.checking_update);
            // The bundle marks this as a non-first-login request of type
            // authenticatetype_getupdateversionxml with errors not ignored.
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_isfristloginauth", false);
            bundle.putString("key_authtype", "authenticatetype_getupdateversionxml");
            bundle.putBoolean("key_isingoreerror", false);
            LVSDPService.getInstance().authStart(bundle);
         }
      }

   }
}

/*
 * Refreshes every tracked watermark view against the current policy, then asks the top activity to
 * lay out again. run reads policy type 1 from the PolicyManger singleton. It shows and updates
 * each live view when that policy is enabled, or hides it when disabled. It then posts a
 * RequestLayoutTask on the manager's handler. A missing policy or top activity ends the run with
 * an error log.
 */
package com.elnerel.etrust.sdk;

import android.app.Activity;
import android.util.Log;

import android.view.View;
import com.elnerel.etrust.sdk.sandbox.policy.Policy;
import com.elnerel.etrust.sdk.sandbox.policy.PolicyManger;
import com.elnerel.etrust.sdk.sandbox.policy.WaterMarkPolicy;

import java.lang.ref.WeakReference;

public class WaterMarkUpdater implements Runnable{
    public final WaterMarkManager manager;

    public WaterMarkUpdater(WaterMarkManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        WaterMarkManager manager = this.manager;
        Policy policy = PolicyManger.getInstance().getPolicyByType(1);
        String message;
        if (policy == null) {
            message = "enter updateWaterMark failed, caused by policy is null";
        } else {
            Log.i("WaterMarkSandbox", StringBuilderFactory.newBuilder("water mark policy enable is :").append(policy.isEnable()).toString());
            // Views are held weakly, so a collected view reads as null and is skipped, but its
            // reference stays in the list.
            for (WeakReference<WaterMarkView> reference : manager.watermarkViews) {
                WaterMarkView markView = reference.get();
                if (markView == null) {
                    continue;
                }
                // Each view has its own try, so a failure on one view is logged and the loop goes
                // on to the next.
                try {
                    if (policy.isEnable()) {
                        markView.setVisibility(View.VISIBLE);
                        // Only a WaterMarkPolicy passes mark details to the view; any other
                        // enabled policy just makes it visible.
                        if (policy instanceof WaterMarkPolicy) {
                            markView.setMarkInfo((WaterMarkPolicy) policy);
                        }
                        continue;
                    }
                    markView.setVisibility(View.GONE);
                } catch (Exception e) {
                    Log.e("WaterMarkSandbox",
                            StringBuilderFactory.newBuilder("show water mark failed, caused by:").append(e.getMessage()).toString());
                }
            }
            Activity topActivity = TopActivityTracker.Holder.INSTANCE.topActivity;
            if (topActivity != null) {
                // relayout the top activity once the marks are updated
                manager.handler.postDelayed(new RequestLayoutTask(manager, topActivity), 100L);
                return;
            }
            // The views are already updated at this point; only the relayout is skipped.
            message = "enter request layout failed, caused by top activity is null";
        }
        Log.e("WaterMarkSandbox", message);
    }
}

/*
 * One listener class serves three cases chosen by clickType, and each case casts the five Object
 * fields differently. Types 0 (close) and 1 (image click) dismiss the promo dialog, release its
 * media and notify its listener. They then submit a $pop_up_sdk event marked exit or click and
 * send the given log bundle with the contact id, activity id and response time. Any other type
 * builds a forced MANAGE_EXTERNAL_STORAGE permission request. It then either opens the all-files
 * access settings or reports request code 0x800 straight to the request's callback.
 */
package com.cmic.promopush;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import app.ui.DualActionCallback;
import app.ui.VoidAction;

import host.PermissionTarget;

import app.dialog.AlertDialogBuilder;

import app.dialog.ConfirmDialog;

import eventlog.DeviceUtil;

import dispatch.ActivityResultDispatcher;
import permission.PermissionRequest;
import app.auth.ResultListener;

import com.cmic.promopush.bean.PromoContentBean;
import com.cmic.tyrz_android_common.utils.ConcurrentBundle;
import com.cmic.tyrz_android_common.utils.RzLogSender;
import com.cmic.tyrz_android_common.utils.RzLogUtils;
import com.cmic.tyrz_android_common.utils.TimeUtils;
import com.cmic.tyrz_android_common.utils.UrlUtils;

public final class PromoClickListener implements View.OnClickListener {
    public final int clickType;
    public final Object dialog;
    public final Object contentBean;
    public final Object appId;
    public final Object pushId;
    public final Object bundle;

    /**
     * This constructor always builds an image-click listener (type 1), with the fields holding
     * their promo meanings.
     */
    public PromoClickListener(PromoDialogFragment dialog, String appId, String pushId, PromoContentBean contentBean, ConcurrentBundle bundle) {
        this.clickType = 0x01;
        this.dialog = dialog;
        this.appId = appId;
        this.pushId = pushId;
        this.contentBean = contentBean;
        this.bundle = bundle;
    }

    @Override
    public final void onClick(View v) {
        switch (clickType) {
            // dialog closed by the user
            case 0x00: {
                PromoDialogFragment dialogFragment = (PromoDialogFragment) dialog;
                dialogFragment.dismiss();
                // mediaUtil may be null, in which case there is nothing to release.
                if (dialogFragment.mediaUtil != null) {
                    dialogFragment.mediaUtil.release();
                }
                OnPromoDialogCallBack callback = dialogFragment.mListener;
                PromoContentBean contentBean = (PromoContentBean) this.contentBean;
                if (callback != null) {
                    dialogFragment.mListener.onCancel(contentBean.getActId(), contentBean.getContactId());
                }
                ConcurrentBundle cancelBundle = new ConcurrentBundle();
                DeviceUtil.putEventName(cancelBundle, "$pop_up_sdk");
                // The rzzzid comes from the PromoPush instance for this app id and push id; a null
                // id, like the other optional fields, is stored as an empty string.
                PromoPush push = PromoPush.getInstance(dialogFragment.getActivity(), (String) appId, (String) pushId);
                String mRzzzId = push.getmRzzzId();
                cancelBundle.putString("rzzzid", mRzzzId == null ? "" : mRzzzId);
                String contactId = contentBean.getContactId();
                DeviceUtil.putContactId(cancelBundle, contactId);
                String actId = contentBean.getActId();
                cancelBundle.putString("actId", actId == null ? "" : actId);
                String goUrl = contentBean.getGoUrl();
                cancelBundle.putString("goURL", goUrl == null ? "" : goUrl);
                String adUrl = contentBean.getAdUrl();
                cancelBundle.putString("adUrl", adUrl == null ? "" : adUrl);
                // exit=1 marks this as a close event, whereas the click case sets click=1 instead.
                cancelBundle.putString("exit", "1");
                EventReporter.submitEventBundle(dialogFragment.getActivity(), cancelBundle, (String) appId, (String) pushId);
                // The caller's bundle is updated in place before being sent, so these keys stay in
                // it afterwards.
                ConcurrentBundle bundle1 = (ConcurrentBundle) this.bundle;
                androidx.camera.core.d_2.putContactId(bundle1, contentBean.getContactId());
                String actId2 = contentBean.getActId();
                bundle1.putString("actId", actId2 == null ? "" : actId2);
                String time = TimeUtils.getCurrentTime();
                bundle1.putString("responseTime", time == null ? "" : time);
                RzLogSender.sendLog(dialogFragment.getActivity(), (String) appId, bundle1);
                return;
            }
            // promotion image clicked
            case 0x01: {
                PromoDialogFragment dialogFragment = (PromoDialogFragment) dialog;
                dialogFragment.dismiss();
                if (dialogFragment.mediaUtil != null) {
                    dialogFragment.mediaUtil.release();
                }
                Activity activity = dialogFragment.getActivity();
                PromoPush promoPush = PromoPush.getInstance(activity, (String) appId, (String) pushId);
                String rzzzId = promoPush.getmRzzzId();
                PromoContentBean bean = (PromoContentBean) contentBean;
                String goUrl = bean.getGoUrl();
                // Tracking parameters are appended only when a goUrl exists. For example, goUrl
                // "x" with rzzzid r, appid a and pushid p goes through appendUri("x",
                // "rzzzid=r&appid=a&pushid=p").
                if (!TextUtils.isEmpty(goUrl)) {
                    String query = "rzzzid=" + rzzzId + "&appid=" + ((String) appId) + "&pushid=" + ((String) pushId);
                    goUrl = UrlUtils.appendUri(goUrl, query);
                }
                RzLogUtils.d("PromoPush", "window click result gourl is " + goUrl);
                if (dialogFragment.mListener != null) {
                    // The listener receives the URL with the appended parameters, while the event
                    // bundle below records the bean's unmodified goUrl.
                    dialogFragment.mListener.onImageClick(bean.getActId(), bean.getContactId(), goUrl);
                }
                ConcurrentBundle clickBundle = new ConcurrentBundle();
                DeviceUtil.putEventName(clickBundle, "$pop_up_sdk");
                PromoPush push = PromoPush.getInstance(dialogFragment.getActivity(), (String) appId, (String) pushId);
                String mRzzzId = push.getmRzzzId();
                clickBundle.putString("rzzzid", mRzzzId == null ? "" : mRzzzId);
                String contactId = bean.getContactId();
                DeviceUtil.putContactId(clickBundle, contactId);
                String actId = bean.getActId();
                clickBundle.putString("actId", actId == null ? "" : actId);
                String goUrlForClick = bean.getGoUrl();
                clickBundle.putString("goURL", goUrlForClick == null ? "" : goUrlForClick);
                String adUrl = bean.getAdUrl();
                clickBundle.putString("adUrl", adUrl == null ? "" : adUrl);
                clickBundle.putString("click", "1");
                EventReporter.submitEventBundle(dialogFragment.getActivity(), clickBundle, (String) appId, (String) pushId);
                // Unlike the close case, the log bundle also gets rzzzid and the final goUrl, each
                // replaced by an empty string when null.
                ConcurrentBundle bundle1 = (ConcurrentBundle) this.bundle;
                androidx.camera.core.d_2.putContactId(bundle1, bean.getContactId());
                String actId2 = bean.getActId();
                bundle1.putString("actId", actId2 == null ? "" : actId2);
                String time = TimeUtils.getCurrentTime();
                bundle1.putString("responseTime", time == null ? "" : time);
                String rzzzIdVal = rzzzId == null ? "" : rzzzId;
                bundle1.putString("rzzzid", rzzzIdVal);
                goUrl = goUrl == null ? "" : goUrl;
                bundle1.putString("goUrl", goUrl);
                RzLogSender.sendLog(dialogFragment.getActivity(), (String) appId, bundle1);
                return;
            }
            // request all-files access before continuing
            default: {
                // In this case contentBean holds the confirm dialog, dialog the builder and appId
                // the permission target. pushId and bundle hold the two actions passed to
                // DualActionCallback.
                ConfirmDialog confirmDialog = (ConfirmDialog) contentBean;
                confirmDialog.dismiss();
                AlertDialogBuilder dialogBuilder = (AlertDialogBuilder) dialog;
                PermissionTarget target = (PermissionTarget) appId;
                VoidAction firstAction = (VoidAction) pushId;
                VoidAction secondAction = (VoidAction) bundle;
                PermissionRequest request = PermissionRequest.create();
                request.target = target;
                request.forceRequest = true;
                request.permissions = new String[]{"android.permission.MANAGE_EXTERNAL_STORAGE"};
                // The request and its callback point at each other. The dispatcher keeps the
                // request, and the direct path below reads the callback back from it.
                DualActionCallback actionCallback = new DualActionCallback(dialogBuilder, firstAction, secondAction, 0x00);
                request.callback = actionCallback;
                actionCallback.request = request;
                ActivityResultDispatcher dispatcher = ActivityResultDispatcher.getInstance();
                dispatcher.request = request;
                // 0x1e is API level 30. From that level on, the settings screen is opened only
                // while the app is not yet external storage manager; older levels and granted apps
                // go straight to the callback.
                if (Build.VERSION.SDK_INT >= 0x1e && !Environment.isExternalStorageManager()) {
                    Activity activity = dispatcher.getActivity();
                    Intent intent = new Intent("android.settings.MANAGE_APP_ALL_FILES_ACCESS_PERMISSION", Uri.parse("package:" + activity.getPackageName()));
                    try {
                        // If no activity handles the app-specific settings intent, the general
                        // all-files access screen opens with the same request code.
                        activity.startActivityForResult(intent, 0x800);
                    } catch (ActivityNotFoundException e) {
                        activity.startActivityForResult(new Intent("android.settings.MANAGE_ALL_FILES_ACCESS_PERMISSION"), 0x800);
                    }
                    return;
                }
                // The callback receives request code 0x800 as the settings path would; with a null
                // callback nothing is notified.
                ResultListener listener = dispatcher.request.callback;
                if (listener != null) {
                    listener.onResult(0x800);
                }
                return;
            }
        }
    }

    /**
     * Lets the caller choose clickType; here contentBean comes second, unlike in the other
     * constructor's parameter order.
     */
    public PromoClickListener(Object dialog, Object contentBean, Object appId, Object pushId, Object bundle, int clickType) {
        this.clickType = clickType;
        this.dialog = dialog;
        this.contentBean = contentBean;
        this.appId = appId;
        this.pushId = pushId;
        this.bundle = bundle;
    }
}

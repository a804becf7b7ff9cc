/*
 * Handles the HTTP response of a promo content pull for one PushContentRequest. Errors, result
 * codes other than 103000 and exceptions during parsing end in callBackOnMainThread with empty
 * lists. A 103000 response instead parses the data array and marks both bundles with isPullExist;
 * for an empty list it also adds the contact id and an eventReachState. It then hands the list to
 * the promo cache update, whose CacheUpdateCallback delivers the final result.
 */
package com.cmic.promopush;

import android.text.TextUtils;

import app.promo.PromoCache;

import com.cmic.tyrz_android_common.utils.ConcurrentBundle;
import com.cmic.tyrz_android_common.utils.RzLogUtils;

import java.util.ArrayList;

import org.json.JSONObject;

import eventlog.DeviceUtil;

public final class CacheUpdateResponseCallback implements com.cmic.tyrz_android_common.http.HttpCallback {
    public final PushContentRequest state;

    public CacheUpdateResponseCallback(PushContentRequest state) {
        this.state = state;
    }

    @Override
    public final void onError(com.cmic.tyrz_android_common.http.HttpError error) {
        PushContentRequest state = this.state;
        PromoPush push = state.promoPush;
        // The HTTP error code becomes the result code string and its message the description; both
        // lists are empty because nothing was fetched.
        push.callBackOnMainThread(push.mContext, new ArrayList<>(), state.extraBundle, state.requestBundle, state.callBack, String.valueOf(error.code), new ArrayList<>(), error.message);
    }

    @Override
    public final void onSuccess(com.cmic.tyrz_android_common.http.HttpResponse response) {
        PushContentRequest state = this.state;
        try {
            String body = response.body;
            // A null body is parsed as an empty string, which JSONObject rejects, so the request
            // ends in the catch block with code 102223.
            JSONObject jSONObject = new JSONObject(body == null ? "" : body);
            String resultCode = jSONObject.getString("resultCode");
            String str = jSONObject.getString("desc");
            RzLogUtils.d("PromoPush", "updataCache resultCode :" + resultCode);
            // Only 103000 counts as success; any other code goes straight back to the caller with
            // the server's desc.
            if (!"103000".equals(resultCode)) {
                PromoPush push = state.promoPush;
                push.callBackOnMainThread(push.mContext, new ArrayList<>(), state.extraBundle, state.requestBundle, state.callBack, resultCode, new ArrayList<>(), str);
                return;
            }
            String promoList = jSONObject.getJSONArray("data").toString();
            PromoCache cache = PushLockHolder.lock;
            ArrayList parsedPromoList = PromoCache.parsePromoList(promoList);
            // The request and extra bundles get the same flag: "1" when at least one promo was
            // parsed, "0" otherwise.
            if (parsedPromoList.size() != 0) {
                state.requestBundle.putString("isPullExist", "1");
                state.extraBundle.putString("isPullExist", "1");
            } else {
                state.requestBundle.putString("isPullExist", "0");
                state.extraBundle.putString("isPullExist", "0");
                String contactId = state.contactId;
                boolean isEmpty = TextUtils.isEmpty(contactId);
                ConcurrentBundle tempBundle = state.extraBundle;
                // The contact id is recorded only when one was asked for.
                if (!isEmpty) {
                    DeviceUtil.putContactId(tempBundle, contactId);
                    androidx.camera.core.d_2.putContactId(state.requestBundle, contactId);
                }
                // The stored content defaults to "[]"; an empty or "[]" value gives eventKeep, and
                // any stored content gives eventDel.
                String promoContent = com.cmic.tyrz_android_common.utils.SPUtils.getInstance("promo_push_content_file_V2").getString("key_promo_content", "[]");
                if (TextUtils.isEmpty(promoContent) || "[]".equals(promoContent)) {
                    state.extraBundle.putString("eventReachState", "eventKeep");
                    state.requestBundle.putString("eventReachState", "eventKeep");
                } else {
                    state.extraBundle.putString("eventReachState", "eventDel");
                    state.requestBundle.putString("eventReachState", "eventDel");
                }
            }
            RzLogUtils.d("PromoPush", "updataCache");
            // The cache update runs for empty lists too, and on this path the caller hears back
            // only through CacheUpdateCallback.
            cache.updateCache(state.promoPush.mContext, parsedPromoList, state.contactId, new CacheUpdateCallback(this, parsedPromoList));
        } catch (Exception e10) {
            String content;
            // An exception without a message is reported with the fixed text "unknow error".
            if (TextUtils.isEmpty(e10.getMessage())) {
                content = "unknow error";
            } else {
                content = e10.getMessage();
            }
            RzLogUtils.e("PromoPush", e10);
            PromoPush push = state.promoPush;
            push.callBackOnMainThread(push.mContext, new ArrayList<>(), state.extraBundle, state.requestBundle, state.callBack, "102223", new ArrayList<>(), content);
        }
    }
}

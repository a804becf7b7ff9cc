package com.elnerel.etrust.sdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.elnerel.etrust.sdk.sandbox.hook.target.ActivityClientRecord;
import com.elnerel.etrust.sdk.sandbox.policy.PolicyManger;
import com.elnerel.etrust.sdk.sandbox.policy.ShareIsolationPolicy;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

/**
 * The share policy as the share hooks read it: the apps and schemes shares may go to, and the
 * policy model as flags (1 controls shares coming in, 2 shares going out).
 */
public class ShareRules {
    public static final String LAUNCHER_PACKAGE_KEY = "com_elnerel_etrust_launcher_package_name";

    public final Context context;
    public final String selfPackageName;
    public volatile Set<String> shareablePackages = new HashSet<>();
    public volatile Set<String> shareableSchemes = new HashSet<>();
    public volatile int flags;

    public ShareRules(Context context) {
        this.context = context;
        this.selfPackageName = context.getPackageName();
        reload();
    }

    public int getShareControlState() {
        return flags & 1;
    }

    public void reload() {
        ShareIsolationPolicy policy = (ShareIsolationPolicy) PolicyManger.getInstance().getPolicyByType(3);
        shareablePackages = new HashSet<>(policy.bundleWhiteList);
        shareableSchemes = new HashSet<>(policy.schemeWhiteList);
        flags = policy.model;
    }

    /**
     * Takes a launch before the activity is made (an ActivityClientRecord, or a launch item of a
     * client transaction) and writes the launching package into the intent, where the
     * instrumentation hook checks it.
     */
    public void dispatch(Object launch) {
        if (launch == null) {
            return;
        }
        Intent intent;
        Object referrer;
        if (ActivityClientRecord.TYPE != null && ActivityClientRecord.TYPE.isInstance(launch)) {
            intent = ActivityClientRecord.intent.get(launch);
            referrer = ActivityClientRecord.referrer.get(launch);
        } else {
            intent = (Intent) fieldValue(launch, "mIntent");
            referrer = fieldValue(launch, "mReferrer");
        }
        if (intent != null && referrer instanceof String && !TextUtils.isEmpty((String) referrer)) {
            intent.putExtra(LAUNCHER_PACKAGE_KEY, (String) referrer);
        }
    }

    private static Object fieldValue(Object target, String name) {
        Field field = ReflectionUtils.findField(target, name);
        try {
            return field == null ? null : field.get(target);
        } catch (IllegalAccessException e) {
            return null;
        }
    }
}

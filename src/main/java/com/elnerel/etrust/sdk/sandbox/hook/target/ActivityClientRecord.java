/*
 * Mirrors the framework's per-activity client record, naming its token, intent and referrer fields
 * as typed handles beside the class that RefClass.load returns.
 */
package com.elnerel.etrust.sdk.sandbox.hook.target;

import android.content.Intent;
import android.os.IBinder;

import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefClass;
import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefObject;

public class ActivityClientRecord {
    private static final String CLASS_NAME = "android.app.ActivityThread$ActivityClientRecord";
    /**
     * Static fields initialize in text order, so an initializer added to a handle field below
     * would run after this call.
     */
    public static Class<?> TYPE = RefClass.load(ActivityClientRecord.class, CLASS_NAME);
    public static RefObject<IBinder> token;
    public static RefObject<Intent> intent;
    public static RefObject<String> referrer;
}

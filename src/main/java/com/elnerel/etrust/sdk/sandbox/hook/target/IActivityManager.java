/*
 * Mirrors android.app.IActivityManager with method handles getLaunchedFromPackage and
 * getLaunchedFromUid, each tagged by @MethodParams with one IBinder parameter and returning
 * untyped Object.
 */
package com.elnerel.etrust.sdk.sandbox.hook.target;

import android.os.IBinder;

import com.elnerel.etrust.sdk.sandbox.hook.reflect.MethodParams;
import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefClass;
import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefMethod;

public class IActivityManager {
    private static final String CLASS_NAME = "android.app.IActivityManager";
    public static Class<?> TYPE = RefClass.load(IActivityManager.class, CLASS_NAME);
    @MethodParams(IBinder.class)
    public static RefMethod<Object> getLaunchedFromPackage;
    @MethodParams(IBinder.class)
    public static RefMethod<Object> getLaunchedFromUid;
}

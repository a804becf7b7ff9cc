/*
 * Mirrors android.os.ServiceManager: sCache is a static handle typed as a map from String to
 * IBinder, and getService is a static method handle tagged with one String parameter that returns
 * IBinder.
 */
package com.elnerel.etrust.sdk.sandbox.hook.target;

import android.os.IBinder;

import com.elnerel.etrust.sdk.sandbox.hook.reflect.MethodParams;
import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefClass;
import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefStaticMethod;
import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefStaticObject;

import java.util.Map;

public class ServiceManager {
    private static final String CLASS_NAME = "android.os.ServiceManager";
    public static Class<?> TYPE = RefClass.load(ServiceManager.class, CLASS_NAME);
    public static RefStaticObject<Map<String, IBinder>> sCache;
    @MethodParams({String.class})
    public static RefStaticMethod<IBinder> getService;
}

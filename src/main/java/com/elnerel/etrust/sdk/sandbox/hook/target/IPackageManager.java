/*
 * Holds only the loaded class for android.content.pm.IPackageManager, with no member handles.
 */
package com.elnerel.etrust.sdk.sandbox.hook.target;

import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefClass;

public class IPackageManager {
    private static final String CLASS_NAME = "android.content.pm.IPackageManager";
    public static Class<?> TYPE = RefClass.load(IPackageManager.class, CLASS_NAME);
}

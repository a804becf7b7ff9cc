/*
 * Holds only the loaded class for android.content.IContentProvider, with no member handles.
 */
package com.elnerel.etrust.sdk.sandbox.hook.target;

import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefClass;

public class IContentProvider {
    private static final String CLASS_NAME = "android.content.IContentProvider";
    public static Class<?> TYPE = RefClass.load(IContentProvider.class, CLASS_NAME);
}

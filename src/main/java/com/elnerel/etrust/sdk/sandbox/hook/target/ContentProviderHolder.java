/*
 * Mirrors the framework holder that carries a content provider, exposing its provider field as an
 * untyped handle.
 */
package com.elnerel.etrust.sdk.sandbox.hook.target;

import android.os.Build;

import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefClass;
import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefObject;

public class ContentProviderHolder {
    public static Class<?> TYPE;

    static {
        String CLASS_NAME = "android.app.IActivityManager$ContentProviderHolder";
        // From API level 26 the holder is a top-level class, while earlier releases nest it in
        // IActivityManager, so the name is picked before loading.
        if (Build.VERSION.SDK_INT >= 26) {
            CLASS_NAME = "android.app.ContentProviderHolder";
        }
        TYPE = RefClass.load(ContentProviderHolder.class, CLASS_NAME);
    }

    /**
     * provider; // IContentProvider
     */
    public static RefObject<Object> provider;
}

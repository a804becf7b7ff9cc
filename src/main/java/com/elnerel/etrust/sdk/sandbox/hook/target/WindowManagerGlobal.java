/*
 * Mirrors android.view.WindowManagerGlobal with a static method handle getWindowSession and a
 * static field handle sWindowSession, both untyped and neither tagged with parameter types.
 */
package com.elnerel.etrust.sdk.sandbox.hook.target;

import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefClass;
import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefStaticMethod;
import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefStaticObject;

public class WindowManagerGlobal {
    private static final String CLASS_NAME = "android.view.WindowManagerGlobal";
    public static Class<?> TYPE = RefClass.load(WindowManagerGlobal.class, CLASS_NAME);
    public static RefStaticMethod<Object> getWindowSession;
    public static RefStaticObject<Object> sWindowSession;
}

/*
 * Mirrors android.os.Handler so its mCallback field can be reached through a typed handle.
 */
package com.elnerel.etrust.sdk.sandbox.hook.target;

import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefClass;
import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefObject;

/**
 * @Title: Handler
 * @Description: android.os.Handler 的反射映射
 */
public class Handler {
    private static final String CLASS_NAME = "android.os.Handler";
    /**
     * Inside this class the simple name Handler means the mirror, which is why the callback type
     * below is written with its full package.
     */
    public static Class<?> TYPE = RefClass.load(Handler.class, CLASS_NAME);

    /**
     * Callback 的实现类，由Handler 构造中传入 mCallback mCallback.handleMessage(msg);
     */
    public static RefObject<android.os.Handler.Callback> mCallback;

}

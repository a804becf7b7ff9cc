/*
 * Mirrors com.android.internal.content.ReferrerIntent with a constructor handle and an untyped
 * handle on its mReferrer field.
 */
package com.elnerel.etrust.sdk.sandbox.hook.target;

import android.content.Intent;

import com.elnerel.etrust.sdk.sandbox.hook.reflect.MethodParams;
import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefClass;
import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefConstructor;
import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefObject;

public class ReferrerIntent {
    private static final String CLASS_NAME = "com.android.internal.content.ReferrerIntent";
    public static Class<?> TYPE = RefClass.load(ReferrerIntent.class, CLASS_NAME);
    /**
     * The parameter order is fixed as given: the Intent first, then the String.
     */
    @MethodParams({Intent.class, String.class})
    public static RefConstructor<Object> referrerIntent;
    public static RefObject<Object> mReferrer;
}

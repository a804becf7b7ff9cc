/*
 * Mirrors the nested android.content.IClipboard$Stub, exposing its static asInterface, tagged with
 * one IBinder parameter, as a handle returning IInterface; the outer class only groups it.
 */
package com.elnerel.etrust.sdk.sandbox.hook.target;

import android.os.IBinder;
import android.os.IInterface;

import com.elnerel.etrust.sdk.sandbox.hook.reflect.MethodParams;
import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefClass;
import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefStaticMethod;

public class IClipboard {
    public static class Stub {
        public static Class<?> TYPE = RefClass.load(IClipboard.Stub.class,"android.content.IClipboard$Stub");
        @MethodParams({IBinder.class})
        public static RefStaticMethod<IInterface> asInterface;
    }
}

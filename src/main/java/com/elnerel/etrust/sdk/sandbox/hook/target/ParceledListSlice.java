/*
 * Mirrors android.content.pm.ParceledListSlice with a constructor handle, tagged with one List
 * parameter, and a getList method handle; the constructor field reuses the class's simple name.
 */
package com.elnerel.etrust.sdk.sandbox.hook.target;

import com.elnerel.etrust.sdk.sandbox.hook.reflect.MethodParams;
import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefClass;
import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefConstructor;
import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefMethod;

import java.util.List;

public class ParceledListSlice {
    public static Class<?> TYPE = RefClass.load(ParceledListSlice.class, "android.content.pm.ParceledListSlice");
    @MethodParams({List.class})
    public static RefConstructor<Object> ParceledListSlice;
    public static RefMethod<Object> getList;
}

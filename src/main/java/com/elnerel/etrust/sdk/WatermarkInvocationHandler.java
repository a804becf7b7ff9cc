/*
 * Intercepts calls named relayout to place a watermark before the call goes on. It casts itself to
 * InitCallback, so a concrete subclass must also implement InitCallback. The window size is taken
 * from the arguments and stored in the callback's manager, and WaterMarkManager then adds the
 * watermark using the manager and the raw arguments.
 */
package com.elnerel.etrust.sdk;

import android.os.Build;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class WatermarkInvocationHandler extends InvocationHandlerBase {

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        if ("relayout".equals(method.getName())) {
            // This cast lies outside the try, so a subclass that is not an InitCallback throws
            // ClassCastException here.
            InitCallback hookCallback = (InitCallback) this;
            // relayout's width/height argument positions moved after API 30
            if (Build.VERSION.SDK_INT > 30) {
                hookCallback.manager.defaultWidth = (Integer) args[2];
                hookCallback.manager.defaultHeight = (Integer) args[3];
            } else {
                hookCallback.manager.defaultWidth = (Integer) args[3];
                hookCallback.manager.defaultHeight = (Integer) args[4];
            }
            // Watermark failures are only logged, so the intercepted call still proceeds.
            try {
                WaterMarkManager.addWatermark(hookCallback.manager, args);
            } catch (Exception e) {
                Log.e("WaterMarkSandbox", StringBuilderFactory.newBuilder("add Water mark failed, caused by :")
                        .append(e.getMessage()).toString());
            }
        }
        return method.invoke(proxy, args);
    }
}

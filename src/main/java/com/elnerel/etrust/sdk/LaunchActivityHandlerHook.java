/*
 * Installs this object as mCallback of the ActivityThread main handler through reflection, so it
 * sees each message before that handler does. hook reads the LAUNCH_ACTIVITY message code and
 * keeps the given handler if it is a MessageHandler. handleMessage then passes messages with that
 * code to it, so hook has to run first.
 */
package com.elnerel.etrust.sdk;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefStaticInt;
import com.elnerel.etrust.sdk.sandbox.hook.target.ActivityThread;

public class LaunchActivityHandlerHook extends HookBase implements Handler.Callback {

    public int launchActivityCode;
    public MessageHandler tempMSRequestInterceptor;

    @Override
    public void hook(InvocationHandlerBase invocationHandlerBase) {
        Object o = ActivityThread.currentActivityThread.call();
        android.os.Handler mainH = ActivityThread.mH.get(o);

        com.elnerel.etrust.sdk.sandbox.hook.target.Handler.mCallback.set(mainH, this);

        RefStaticInt interfaceCode = ActivityThread.H.LAUNCH_ACTIVITY;
        // Falls back to -1 when the LAUNCH_ACTIVITY constant is not available.
        this.launchActivityCode = (interfaceCode != null) ? interfaceCode.get()
                : -1;

        if (invocationHandlerBase instanceof MessageHandler) {
            this.tempMSRequestInterceptor = (MessageHandler) invocationHandlerBase;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any exception from the interceptor is logged here and never leaves handleMessage, so it
        // does not reach the main thread's message dispatch.
        try {
            if (msg.what == this.launchActivityCode && this.tempMSRequestInterceptor != null) {
                this.tempMSRequestInterceptor.handle(msg);
            }

        } catch (Exception e) {
            Log.e("HandlerCallBackPlugin",
                    StringBuilderFactory.newBuilder("handleMessage error, caused by:").append(e.getMessage()).toString());

        }
        // Returning false lets the main handler still process every message itself; the
        // interceptor only sees the message first.
        return false;

    }

}

package com.elnerel.etrust.sdk;

import android.os.Message;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A handler fed with the main thread's launch messages (handle) rather than with calls; calls
 * pass through.
 */
public abstract class MessageHandler extends InvocationHandlerBase {

    public void handle(Message msg) {
        forwardMessage(msg);
    }

    public abstract void forwardMessage(Message msg);

    @Override
    public Object invoke(Object receiver, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        return method.invoke(receiver, args);
    }
}

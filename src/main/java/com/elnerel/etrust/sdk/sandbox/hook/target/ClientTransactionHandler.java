/*
 * Mirrors android.app.ClientTransactionHandler with one instance-method handle,
 * getTransactionExecutor, whose result is untyped Object.
 */
package com.elnerel.etrust.sdk.sandbox.hook.target;

import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefClass;
import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefMethod;

public class ClientTransactionHandler {
    public static final String CLASS_NAME = "android.app.ClientTransactionHandler";
    public static Class<?> TYPE = RefClass.load(ClientTransactionHandler.class, CLASS_NAME);
    public static RefMethod<Object> getTransactionExecutor;
}

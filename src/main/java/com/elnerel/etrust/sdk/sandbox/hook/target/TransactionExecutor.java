/*
 * Mirrors android.app.servertransaction.TransactionExecutor with an untyped handle on its
 * mTransactionHandler field, beside the class RefClass.load returns.
 */
package com.elnerel.etrust.sdk.sandbox.hook.target;

import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefClass;
import com.elnerel.etrust.sdk.sandbox.hook.reflect.RefObject;

public class TransactionExecutor {
    private static final String CLASS_NAME = "android.app.servertransaction.TransactionExecutor";
    public static Class<?> TYPE = RefClass.load(TransactionExecutor.class, CLASS_NAME);
    public static RefObject<Object> mTransactionHandler;
}

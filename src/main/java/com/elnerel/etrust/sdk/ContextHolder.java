/*
 * Lazily created singleton, reached through InstanceHolder.instance, holding one shared mutable
 * Context.
 */
package com.elnerel.etrust.sdk;

import android.content.Context;

public class ContextHolder {

    public Context context;

    public static class InstanceHolder {
        public static final ContextHolder instance = new ContextHolder();
    }
}

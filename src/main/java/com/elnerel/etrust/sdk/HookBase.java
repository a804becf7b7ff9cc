package com.elnerel.etrust.sdk;

/**
 * A hook on a system object: hook puts a proxy in its place whose calls go to the handler.
 */
public abstract class HookBase {
    public abstract void hook(InvocationHandlerBase handler);
}

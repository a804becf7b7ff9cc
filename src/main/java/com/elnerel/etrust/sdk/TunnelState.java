package com.elnerel.etrust.sdk;

/**
 * Whether AppTunnelLifecycleController stopped the tunnel because no process of the app was
 * visible (and so must start it again when one is).
 */
public class TunnelState {
    public boolean suspended;
}

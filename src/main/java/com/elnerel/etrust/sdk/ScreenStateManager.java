package com.elnerel.etrust.sdk;

import java.util.Set;

/**
 * The screen-state receiver AuthClient registers, and the listeners it calls on screen on, off
 * and user present.
 */
public class ScreenStateManager {
    public Set<LifecycleCallback> listeners;
    public ScreenStateReceiver receiver;

    public static class InstanceHolder {
        public static final ScreenStateManager instance = new ScreenStateManager();
    }
}
